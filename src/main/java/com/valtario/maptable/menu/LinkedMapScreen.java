/*
 * Client screen that draws the stored map chunks as one zoomable, draggable image with overlays.
 * init reads the held map's MAPDATA tag and upgrade flags, finds the lowest stored chunk, centres
 * on the player and builds the atlas. rebuildTexture copies each chunk's 16×16 pixels into the
 * atlas, and containerTick uploads it to the GPU once it is marked dirty. Every overlay maps a
 * world block to the screen the same way: subtract the origin block (minCx*16, minCz*16) to get
 * the atlas pixel, then multiply by scale and add the pan offset.
 */
package com.valtario.maptable.menu;

import com.valtario.maptable.attachments.ModAttachments;
import com.valtario.maptable.component.ModDataComponentTypes;
import com.valtario.maptable.records.MapChunkAttachment;
import com.valtario.maptable.records.WaypointAttachment;
import com.valtario.maptable.records.WaypointRecord;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.NonNull;

public class LinkedMapScreen extends AbstractContainerScreen<LinkedMapMenu> {

    private static final Identifier BLOCK_MARKER = Identifier.fromNamespaceAndPath("maptable", "textures/item/markeritem.png");
    private static final Identifier HOSTILE = Identifier.fromNamespaceAndPath("maptable", "textures/entity/skull.png");
    private static final Identifier NICE = Identifier.fromNamespaceAndPath("maptable", "textures/entity/dandelion.png");

    /**
     * Screen position where atlas pixel (0,0) is drawn; panning and zooming move it.
     */
    private double offsetX = 0;
    private double offsetY = 0;
    /**
     * Screen pixels per block, since one atlas pixel is one block. Each scroll multiplies it by
     * 1.1 or 0.9.
     */
    private double scale = 4.0;

    /**
     * Chunk coordinates of the atlas's top-left chunk. Times 16, they give the world block origin
     * used by every mapping.
     */
    private int minCx, minCz;
    private int blockPixelX, blockPixelY;

    private boolean dragging = false;
    /**
     * Mouse position at the last press or drag step; panning adds the change since then.
     */
    private double lastMouseX, lastMouseY;

    private DynamicTexture texture;
    private Identifier textureId;

    private NativeImage atlasImage;
    /**
     * Set after pixels change; containerTick uploads the atlas and clears it.
     */
    private boolean atlasDirty = false;

    private boolean showCoords = false;
    private boolean showMobs = false;
    /**
     * Atlas pixel of the marked point, counted in blocks from the origin, where the coordinate
     * text is drawn.
     */
    private int mouseXCoords = 0;
    private int mouseYCoords = 0;

    CompoundTag snapshot;

    public LinkedMapScreen(LinkedMapMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        super.init();

        // Checks the main hand first, then the off hand; the menu's own snapshot is not used here.
        snapshot = menu.getPlayer().getItemInHand(InteractionHand.MAIN_HAND).get(ModDataComponentTypes.MAPDATA);
        if (snapshot == null) {
            snapshot = menu.getPlayer().getItemInHand(InteractionHand.OFF_HAND).get(ModDataComponentTypes.MAPDATA);
        }
        if (snapshot == null) {
            // Leaves texture null, so extractRenderState draws nothing.
            return;
        }
        CompoundTag upgrades = snapshot.getCompoundOrEmpty("Upgrades");

        // Upgrade flags live in the Upgrades compound, and missing keys count as false.
        showMobs = upgrades.getBooleanOr("HasHead", false);
        showCoords = upgrades.getBooleanOr("showCoords", false);

        ClientLevel level = minecraft.level;
        assert level != null;
        MapChunkAttachment att = level.getData(ModAttachments.MAP_CHUNKS);

        // If no chunks are stored, these stay at MAX_VALUE and every later offset overflows. Once
        // the atlas exists (init reruns on a resize), its origin is kept.
        if (atlasImage == null) {
            minCx = Integer.MAX_VALUE;
            minCz = Integer.MAX_VALUE;

            for (long key : att.chunkPixels.keySet()) {
                ChunkPos pos = ChunkPos.unpack(key);
                minCx = Math.min(minCx, pos.x());
                minCz = Math.min(minCz, pos.z());
            }
        }
        // -11111111 serves as "no target stored", and both axes must be present to restore a mark.
        int targetX = snapshot.getIntOr("TargetX", -11111111);
        int targetZ = snapshot.getIntOr("TargetZ", -11111111);
        if (targetX != -11111111 && targetZ != -11111111) {
            // Converts the stored world target back to atlas pixels so the text sits on the marked
            // block. For example, target X -11 with minCx -3 gives -11 + 48 = 37.
            mouseXCoords = targetX - minCx * 16;
            mouseYCoords = targetZ - minCz * 16;
            showCoords = snapshot.getBooleanOr("ShowCoords", false);

        }
        BlockPos viewerPos = this.menu.getPlayer().blockPosition();
        // Centres on where the player stands now, not on the stored ViewerPos drawn later.
        centerOnBlock(viewerPos,minCx,minCz);
        rebuildTexture(att);
    }

    private void centerOnBlock(BlockPos blockPos, int minCx, int minCz) {

        blockPixelX = (blockPos.getX() - (minCx * 16));
        blockPixelY = (blockPos.getZ() - (minCz * 16));

        double guiCenterX = leftPos + (double) this.width / 2;
        double guiCenterY = topPos + (double) this.height / 2;

        // Picks the offset that puts that pixel at the screen centre, then shifts it 150 px left.
        // The centre uses the full screen width and height, not the GUI image size.
        offsetX = guiCenterX - blockPixelX * scale - 150;
        offsetY = guiCenterY - blockPixelY * scale;

    }


    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {

        if (texture == null) return;
        int texW = texture.getPixels().getWidth();
        int texH = texture.getPixels().getHeight();

        int scaledW = (int)(texW * scale);
        int scaledH = (int)(texH * scale);

        int x0 = (int)offsetX;
        int y0 = (int)offsetY;

        // UV 0..1 stretches the whole atlas over its scaled size; for example, 96×80 pixels at
        // scale 4 fills 384×320.
        g.blit(
                textureId,
                x0,
                y0,
                x0 + scaledW,
                y0 + scaledH,
                0.0f,
                1.0f,
                0.0f,
                1.0f
        );

        // The marker position comes from ViewerPos saved in the tag, and missing parts default to
        // 0.
        CompoundTag viewerPosTag = snapshot.getCompound("ViewerPos").orElse(new CompoundTag());

        int x = viewerPosTag.getInt("X").orElse(0);
        int y = viewerPosTag.getInt("Y").orElse(0);
        int z = viewerPosTag.getInt("Z").orElse(0);

        BlockPos viewerPos = new BlockPos(x, y, z);

        this.blockPixelX = (viewerPos.getX() - (minCx * 16));
        this.blockPixelY = (viewerPos.getZ() - (minCz * 16));

        double sx = this.offsetX + this.blockPixelX * this.scale;
        double sy = this.offsetY + this.blockPixelY * this.scale;

        // The marker is 10 blocks wide on the map; at scale 4 that is 40 px, centred on the point.
        int markerSize = (int) (10 * this.scale);
        int markerOff  = markerSize / 2;
        g.blit(
                BLOCK_MARKER,
                (int) sx - markerOff,
                (int) sy - markerOff,
                (int) sx + markerOff,
                (int) sy + markerOff,
                0.0f,
                1.0f,
                0.0f,
                1.0f
        );

        // Later overlays draw over earlier ones, so player faces end up on top.
        locateWaypoints(g);

        if (showCoords) {
            drawMouseCoords(g);
        }

        if (showMobs) {
            locateMobs(g);
        }

        locatePlayers(g);

    }

    private void locatePlayers(GuiGraphicsExtractor g) {
        ClientLevel level = minecraft.level;
        assert level != null;
        // Every player the client level holds, the viewer included, gets a face 6 blocks wide. The
        // fractional part of the position is dropped after the origin is subtracted.
        for (AbstractClientPlayer otherPlayer : level.players()) {
            PlayerSkin skin = otherPlayer.getSkin();
            int px = (int) ((otherPlayer.getX() - minCx * 16));
            int py = (int) ((otherPlayer.getZ() - minCz * 16));

            double sx = offsetX + px * scale;
            double sy = offsetY + py * scale;
            int faceSize = (int) (6 * scale);
            PlayerFaceExtractor.extractRenderState(
                    g,
                    skin,
                    (int) sx - faceSize / 2,
                    (int) sy - faceSize / 2,
                    faceSize
            );

        }
    }

    private void locateMobs(GuiGraphicsExtractor g) {
        ClientLevel level = minecraft.level;

        assert minecraft.player != null;

        BlockPos viewerPos = this.menu.getPlayer().blockPosition();
        // Searches a box reaching 250 blocks in each direction from the player's block, and any
        // LivingEntity counts, players included.
        AABB area = new AABB(viewerPos).inflate(250);

        assert level != null;
        List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, area);

        for (LivingEntity mob : entities) {
            BlockPos pos = mob.blockPosition();

            int px = pos.getX() - minCx * 16;
            int py = pos.getZ() - minCz * 16;

            double sx = offsetX + px * scale;
            double sy = offsetY + py * scale;

            // Only the MONSTER category gets the HOSTILE icon; every other category gets NICE.
            boolean hostile = mob.getType().getCategory() == MobCategory.MONSTER;

            Identifier icon = hostile ? HOSTILE : NICE;

            int size = (int) (8 * scale);
            int off  = size / 2;
            g.blit(
                    icon,
                    (int) sx - off,
                    (int) sy - off,
                    (int) sx + off,
                    (int) sy + off,
                    0.0f,
                    1.0f,
                    0.0f,
                    1.0f
            );

            // Names show only above 3 px per block. Starting from 4.0, the third scroll-out (3.6,
            // then 3.24, then 2.92) hides them.
            if (scale > 3) {
                String mobstr = mob.getName().getString();
                g.text(
                        this.minecraft.font,
                        mobstr,
                        (int) sx - 3,
                        (int) sy - 3,
                        0xFFFFFFFF
                );
            }

        }
    }

    private void locateWaypoints(GuiGraphicsExtractor g) {

        ClientLevel level = minecraft.level;
        assert level != null;

        // Waypoints come from a level attachment, not from the map's tag, so any map viewed in
        // this level shows the same set.
        WaypointAttachment attachment = level.getData(ModAttachments.WAYPOINTS);

        for (WaypointRecord marker : attachment.waypoints) {
            BlockPos pos = marker.pos();
            int px = pos.getX() - minCx * 16;
            int py = pos.getZ() - minCz * 16;

            double sx = offsetX + px * scale;
            double sy = offsetY + py * scale;

            // Only the anchor point uses this size; the item itself is drawn at its normal size
            // times 1.6.
            int size = (int) (10 * scale);
            int off  = size / 2;

            // Translating, scaling and translating back scales around the anchor corner, so the
            // icon grows 1.6 times without moving its top-left. popMatrix keeps that scale from
            // affecting later draws.
            g.pose().pushMatrix();
            g.pose().translate((int)(sx-off), (int)(sy-off));
            g.pose().scale(1.6f, 1.6f);
            g.pose().translate((int)-(sx-off), (int)-(sy-off));

            g.item(
                    marker.item(),
                    (int) sx - off,
                    (int) sy - off
            );

            g.pose().popMatrix();
        }


    }


    private void drawMouseCoords(GuiGraphicsExtractor g) {

        double sx = offsetX + mouseXCoords * scale;
        double sy = offsetY + mouseYCoords * scale;

        // Splitting the value into chunk and in-chunk parts and recombining them always gives
        // minCx*16 + mouseXCoords, because Java division and remainder satisfy (a/16)*16 + a%16 ==
        // a. For example, 37 with minCx -3 gives chunk -1, block 5 and world X -11.
        int chunkX = minCx + mouseXCoords / 16;
        int chunkZ = minCz + mouseYCoords / 16;
        int blockX = mouseXCoords % 16;
        int blockZ = mouseYCoords % 16;

        int worldX = chunkX * 16 + blockX;
        int worldZ = chunkZ * 16 + blockZ;

        int targetX = snapshot.getIntOr("TargetX", -11111111);
        int targetZ = snapshot.getIntOr("TargetZ", -11111111);

        String text;
        // A stored target takes priority over the recomputed position.
        if (targetX != -11111111 && targetZ != -11111111) {
            text = "X: "+ targetX + ", Z: " + targetZ;
        } else {
            text = "X: "+ worldX + ", Z: " + worldZ;
        }

        // text color as ARGB; -1 is 0xFFFFFFFF (opaque white)
        g.text(
                this.minecraft.font,
                text,
                (int) sx,
                (int) sy,
                -1
        );
    }


    @Override
    public boolean mouseClicked(@NonNull MouseButtonEvent e, boolean dbl) {

        // A double-click marks or clears a coordinate, then still falls through to the drag
        // handling below.
        if (dbl) {
            // Reloads data from the held item so the change builds on the latest stored tag; with
            // no map in hand the view keeps the tag it has.
            CompoundTag held = menu.getPlayer().getItemInHand(InteractionHand.MAIN_HAND).get(ModDataComponentTypes.MAPDATA);
            if (held == null) {
                held = menu.getPlayer().getItemInHand(InteractionHand.OFF_HAND).get(ModDataComponentTypes.MAPDATA);
            }
            if (held == null) {
                return true;
            }
            this.snapshot = held;
            CompoundTag upgrades = snapshot.getCompoundOrEmpty("Upgrades");
            // Requires the HasGrid upgrade flag; without it, the player gets a chat message and
            // nothing changes.
            boolean hasCoordUpgrade = upgrades.getBooleanOr("HasGrid", false);

            if (!hasCoordUpgrade) {
                this.menu.getPlayer().sendSystemMessage(Component.literal("This map cannot mark coordinates without the Coord Upgrade."));
                return true;
            }

            // Uses the position saved by the previous press or drag step, not this event's, and
            // inverts screen = offset + pixel*scale.
            mouseYCoords = (int) ((lastMouseY - offsetY) / scale);
            mouseXCoords = (int) ((lastMouseX - offsetX) / scale);
            // Each qualifying double-click alternates between marking and clearing.
            this.showCoords = !this.showCoords;

            int chunkX = minCx + mouseXCoords / 16;
            int chunkZ = minCz + mouseYCoords / 16;
            int blockX = mouseXCoords % 16;
            int blockZ = mouseYCoords % 16;

            int worldX = chunkX * 16 + blockX;
            int worldZ = chunkZ * 16 + blockZ;

            if (showCoords) {
                snapshot.putInt("TargetX", worldX);
                snapshot.putInt("TargetZ", worldZ);
                snapshot.putBoolean("ShowCoords", true);
            } else {
                snapshot.putBoolean("ShowCoords", false);
            }

            // Writes the edited tag onto the menu's stack.
            this.menu.setSnapshot(snapshot);
        }

        // Only presses whose getDigit() is -1 start a drag; all others go to the default handling.
        if (e.getDigit() == -1) {
            dragging = true;
            lastMouseX = e.x();
            lastMouseY = e.y();
            return true;
        }
        return super.mouseClicked(e, dbl);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent e) {
        if (e.getDigit() == -1) {
            dragging = false;
            return true;
        }
        return super.mouseReleased(e);
    }

    @Override
    public void mouseMoved(double mx, double my) {
        if (dragging) {
            // Moves the map by the mouse delta, so the point under the cursor follows it.
            offsetX += (mx - lastMouseX);
            offsetY += (my - lastMouseY);
            lastMouseX = mx;
            lastMouseY = my;
        }
        super.mouseMoved(mx, my);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Any scrollY that is not positive zooms out.
        double factor = (scrollY > 0) ? 1.1 : 0.9;

        double guiCenterX = leftPos + (double) this.imageWidth / 2;
        double guiCenterY = topPos + (double) this.imageHeight / 2;

        // Keeps the point at the GUI centre fixed on screen. With centre 200, offset 100 and
        // factor 1.1, the offset becomes 90, and pixel 25 stays at 200 (100+25*4 before, 90+25*4.4
        // after).
        offsetX = guiCenterX - (guiCenterX - offsetX) * factor;
        offsetY = guiCenterY - (guiCenterY - offsetY) * factor;

        scale *= factor;

        ClientLevel level = minecraft.level;
        assert level != null;
        MapChunkAttachment att = level.getData(ModAttachments.MAP_CHUNKS);
        rebuildTexture(att);

        return true;
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // While dragging, the atlas is refilled every tick, so newly stored chunk pixels appear.
        if (dragging) {
            ClientLevel level = minecraft.level;
            assert level != null;
            MapChunkAttachment att = level.getData(ModAttachments.MAP_CHUNKS);

            rebuildTexture(att);
        }

        // Pixel edits reach the GPU only on upload, so all rebuilds within a tick share a single
        // upload.
        if (atlasDirty && texture != null) {
            texture.upload();
            atlasDirty = false;
        }
    }

    public void rebuildTexture(MapChunkAttachment att) {
        // Size and origin are fixed by the chunks stored at the first call, and chunks added later
        // outside these bounds are dropped by safeSetPixel. For example, chunk X from -3 to 2
        // gives (2+3+1)*16 = 96 pixels wide.
        if (atlasImage == null) {
            minCx = Integer.MAX_VALUE;
            minCz = Integer.MAX_VALUE;
            int maxCx = Integer.MIN_VALUE;
            int maxCz = Integer.MIN_VALUE;

            for (long key : att.chunkPixels.keySet()) {
                ChunkPos pos = ChunkPos.unpack(key);
                minCx = Math.min(minCx, pos.x());
                minCz = Math.min(minCz, pos.z());
                maxCx = Math.max(maxCx, pos.x());
                maxCz = Math.max(maxCz, pos.z());
            }

            int atlasWidth = (maxCx - minCx + 1) * 16;
            int atlasHeight = (maxCz - minCz + 1) * 16;

            atlasImage = new NativeImage(
                    atlasWidth,
                    atlasHeight,
                    true
            );

            texture = new DynamicTexture(
                    () -> "dynamic/linked_map",
                    atlasImage
            );

            textureId = Identifier.fromNamespaceAndPath(
                    "maptable",
                    "dynamic/linked_map"
            );

            // Each new screen registers its own texture under this same identifier.
            minecraft.getTextureManager().register(textureId, texture);
        }

        for (var entry : att.chunkPixels.long2ObjectEntrySet()) {
            long key = entry.getLongKey();
            int[] tile = entry.getValue();

            ChunkPos pos = ChunkPos.unpack(key);

            int baseX = (pos.x() - minCx) * 16;
            int baseZ = (pos.z() - minCz) * 16;

            for (int px = 0; px < 16; px++) {
                for (int pz = 0; pz < 16; pz++) {
                    // Tiles are stored row-major, one row of 16 per z, so the index is pz*16+px.
                    safeSetPixel(atlasImage, baseX + px, baseZ + pz, tile[pz * 16 + px]);
                }
            }
        }
        atlasDirty = true;
    }

    private void safeSetPixel(NativeImage img, int x, int y, int color) {
        // Skips pixels outside the atlas instead of passing them to setPixel.
        if (x >= 0 && x < img.getWidth() && y >= 0 && y < img.getHeight()) {
            img.setPixel(x, y, color);
        }
    }
}
