/*
 * Draws a pannable, zoomable map from the level's map-chunk attachment, with the table's marker,
 * waypoint items, optional coordinates, mob icons and player faces on top. Each chunk's 16x16
 * pixel tile is copied into one atlas image whose top-left corner is the smallest chunk x and z. A
 * world position becomes an atlas pixel by subtracting minCx*16 and minCz*16, and a screen
 * position by multiplying by scale and adding the offset. init fixes the origin, reads the upgrade
 * items from the block entity and builds the atlas; rebuildTexture marks it dirty and
 * containerTick uploads it. Dragging moves the offset and scrolling zooms around the panel's
 * center.
 */
package com.valtario.maptable.menu;

import com.valtario.maptable.attachments.ModAttachments;
import com.valtario.maptable.block.entity.MapBlockEntity;
import com.valtario.maptable.item.ModItems;
import com.valtario.maptable.records.MapChunkAttachment;
import com.valtario.maptable.records.WaypointAttachment;
import com.valtario.maptable.records.WaypointRecord;
import com.mojang.blaze3d.platform.NativeImage;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.NonNull;

public class MapScreen extends AbstractContainerScreen<MapMenu> {
    private static final Identifier BLOCK_MARKER =
            Identifier.fromNamespaceAndPath(
                    "maptable",
                    "textures/item/markeritem.png"
            );
    private static final Identifier HOSTILE =
                Identifier.fromNamespaceAndPath(
                        "maptable",
                        "textures/entity/skull.png"
                );
    private static final Identifier NICE =
                Identifier.fromNamespaceAndPath(
                        "maptable",
                        "textures/entity/dandelion.png"
                );
    /**
     * Screen position where atlas pixel (0,0) is drawn; scale is screen pixels per atlas pixel,
     * which is one block.
     */
    private double offsetX = 0, offsetY = 0;
    private double scale = 4.0;
    private int blockPixelX = 0, blockPixelY = 0;
    /**
     * Chunk coordinates mapped to atlas pixel 0; they are set before the atlas exists and kept
     * while it lives.
     */
    private int minCx, minCz;
    private boolean dragging = false;
    private double lastMouseX, lastMouseY;
    private DynamicTexture texture;
    private Identifier textureId;
    private NativeImage atlasImage;
    /**
     * Set when tiles have been copied into atlasImage; containerTick uploads them to the GPU and
     * clears it.
     */
    private boolean atlasDirty = false;

    public MapScreen(MapMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
    /**
     * Set in init from the block entity's inventory; these gate the coordinate label and mob
     * markers in extractRenderState.
     */
    boolean hasCoordUpgrade = false;
    boolean hasMobUpgrade = false;
    @Override
    protected void init() {
        super.init();
        ClientLevel level = minecraft.level;
        assert level != null;
        MapChunkAttachment att = level.getData(ModAttachments.MAP_CHUNKS);

        // Compute chunk bounds, unless the atlas exists (init reruns on a resize) and keeps its origin
        if (atlasImage == null) {
            minCx = Integer.MAX_VALUE;
            minCz = Integer.MAX_VALUE;
            for (long key : att.chunkPixels.keySet()) {
                ChunkPos pos = ChunkPos.unpack(key);
                minCx = Math.min(minCx, pos.x());
                minCz = Math.min(minCz, pos.z());
            }
        }

        // Center view on the viewer's BlockPos
        BlockPos blockPos = menu.getViewerPos();
        // Uses the current scale, so a rerun of init re-centers on the viewer position at whatever
        // zoom is active.
        centerOnBlock(blockPos, minCx, minCz);
        hasCoordUpgrade = false;
        hasMobUpgrade = false;
        MapBlockEntity be = menu.getBlockEntity();
        // Without a block entity, neither upgrade is enabled and on first open no texture is
        // built, so extractRenderState draws nothing.
        if (be == null) return;
        // A single matching stack anywhere in the inventory enables each upgrade.
        for (ItemStack items : be.getInventory().copyToList()) {
            if (items.is(ModItems.MOB_UPGRADE.get()) && !hasMobUpgrade) {hasMobUpgrade = true;}
            if (items.is(ModItems.COORD_UPGRADE.get()) && !hasCoordUpgrade) {hasCoordUpgrade = true;}
        }
        rebuildTexture(att);
    }
    /**
     * Draws each player in the client level at its x/z position; e.g. minCx = -2 and x = 5.7 give
     * map pixel (int)(5.7 + 32) = 37.
     */
    private void locatePlayers(GuiGraphicsExtractor g) {
        assert minecraft.level != null;
        for (AbstractClientPlayer player : minecraft.level.players()) {
            PlayerSkin skin = player.getSkin();

            // Compute screen-space position
            int playerPixelX = (int)(player.getX() - (minCx * 16));
            int playerPixelY = (int)(player.getZ() - (minCz * 16));
            double screenX = offsetX + playerPixelX * scale;
            double screenY = offsetY + playerPixelY * scale;

            // Draw the face scaled with the map (6 map pixels wide)
            int faceSize = (int)(6 * scale);
            PlayerFaceExtractor.extractRenderState(g, skin, (int)screenX - faceSize/2, (int)screenY - faceSize/2, faceSize);
        }
    }
    private void locateMobs(GuiGraphicsExtractor g) {
        assert minecraft.level != null;
        BlockPos blockPos = menu.getViewerPos();
        // Inflating the one-block box by 250 gives a cube around the viewer position; LivingEntity
        // also matches players.
        AABB mobArea = new AABB(blockPos);
        mobArea = mobArea.inflate(250.0D);
        List<LivingEntity> entities = minecraft.level.getEntitiesOfClass(LivingEntity.class, mobArea);
        for (LivingEntity mob : entities) {
            BlockPos entityPos = mob.blockPosition();
            int markerPixelX = entityPos.getX() - (minCx * 16);
            int markerPixelY = entityPos.getZ() - (minCz * 16);
            double screenX = offsetX + markerPixelX * scale;
            double screenY = offsetY + markerPixelY * scale;
            // Monsters get a square 2*scale either side (16 px wide at scale 4); other entities
            // use the larger 10*scale square (40 px).
            int markerOff = (int)(2*scale);
            int x1 = (int)screenX - markerOff;
            int y1 = (int)screenY - markerOff;
            int x2 = (int)screenX + markerOff;
            int y2 = (int)screenY + markerOff;

            int markerSize = (int)(10*scale);
            int markerOff2 = markerSize / 2;
            int x3 = (int)screenX - markerOff2;
            int y3 = (int)screenY - markerOff2;
            int x4 = (int)screenX + markerOff2;
            int y4 = (int)screenY + markerOff2;
            // Only the MONSTER category counts as hostile; every other category gets the flower
            // icon.
            boolean isHostile = mob.getType().getCategory() == MobCategory.MONSTER;
            if (isHostile) {
                g.blit(HOSTILE, x1, y1, x2, y2, 0.0F, 1.0F, 0.0F, 1.0F);
            }
            else {
                g.blit(NICE, x3, y3, x4, y4, 0.0F, 1.0F, 0.0F, 1.0F);
            }
            // Names appear only when zoomed past 3, drawn 3 pixels up and left of the entity's
            // point.
            if (scale > 3.0) {
                String mobstr = mob.getName().getString();
                int mobtextX = (int) screenX - 3;
                int mobtextY = (int) screenY - 3;
                g.text(this.minecraft.font, mobstr, mobtextX, mobtextY, 0xFFFFFFFF);
            }
        }

    }

    /**
     * Draws each waypoint's item 1.6 times larger than normal; the translate-scale-translate keeps
     * the corner x1,y1 fixed while the icon grows.
     */
    private void locateMarkers(GuiGraphicsExtractor g) {
        ClientLevel level = minecraft.level;
        assert level != null;
        WaypointAttachment attachment = level.getData(ModAttachments.WAYPOINTS);
        List<WaypointRecord> ways = attachment.waypoints;
        for (WaypointRecord marker : ways) {
            ItemStack item = marker.item();
            BlockPos pos = marker.pos();
            int markerPixelX = pos.getX() - (minCx * 16);
            int markerPixelY = pos.getZ() - (minCz * 16);
            double screenX = offsetX + markerPixelX * scale;
            double screenY = offsetY + markerPixelY * scale;
            int markerSize = (int)(10*scale);
            int markerOff = markerSize /2;
            int x1 = (int)screenX - markerOff;
            int y1 = (int)screenY - markerOff;
            g.pose().pushMatrix();
            g.pose().translate(x1, y1);
            g.pose().scale(1.6f, 1.6f);
            g.pose().translate(-x1, -y1);
            g.item(item, x1, y1);
            g.pose().popMatrix();
        }
    }

    /**
     * Picks the offset that puts the block's pixel 150 pixels left of the screen center; e.g.
     * center 240, block pixel 20 and scale 4 give offsetX 240 - 80 - 150 = 10, which draws the
     * block at 90.
     */
    private void centerOnBlock(BlockPos blockPos, int minCx, int minCz) {
        blockPixelX = blockPos.getX() - (minCx*16);
        blockPixelY = blockPos.getZ() - (minCz*16);

        double guiCenterX = this.leftPos + this.width / 2.0;
        double guiCenterY = this.topPos + this.height / 2.0;

        this.offsetX = guiCenterX - blockPixelX * this.scale - 150;
        this.offsetY = guiCenterY - blockPixelY * this.scale;
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        // Nothing is drawn until rebuildTexture has created the texture, or while there is no
        // block entity.
        if (texture == null) return;
        MapBlockEntity be = menu.getBlockEntity();
        if (be == null)return;
        int texW = texture.getPixels().getWidth();
        int texH = texture.getPixels().getHeight();
        // The whole atlas is stretched by scale; e.g. a 3x2 chunk atlas (48x32) at scale 4 covers
        // 192x128 screen pixels.
        int scaledW = (int)(texW * scale);
        int scaledH = (int)(texH * scale);
        int x0 = (int) offsetX;
        int y0 = (int) offsetY;
        g.blit(textureId, x0, y0, x0 + scaledW, y0 + scaledH, 0.0F, 1.0F, 0.0F, 1.0F);
        // The table's own pixel is recomputed each frame, overwriting the value centerOnBlock
        // stored.
        BlockPos blockPos = be.getBlockPos();
        blockPixelX = blockPos.getX() - (minCx * 16);
        blockPixelY = blockPos.getZ() - (minCz * 16);
        double screenX = offsetX + blockPixelX * scale;
        double screenY = offsetY + blockPixelY * scale;
        int markerSize = (int)(10*scale);
        int markerOff = markerSize / 2;
        int x2 = (int)screenX - markerOff;
        int y2 = (int)screenY - markerOff;
        int x3 = (int)screenX + markerOff;
        int y3 = (int)screenY + markerOff;
        g.blit(BLOCK_MARKER, x2, y2, x3, y3, 0.0F, 1.0F, 0.0F, 1.0F);
        // Later layers are drawn over earlier ones: waypoints, then the coordinate label, then
        // mobs, then player faces on top.
        locateMarkers(g);
        if (showCoords && hasCoordUpgrade) {mouseCoords(g);}
        if (hasMobUpgrade) {locateMobs(g);}
        locatePlayers(g);

    }
    /**
     * Atlas pixel captured by the last double click; mouseCoords labels it.
     */
    int mouseXCoords = 0;
    int mouseYCoords = 0;
    /**
     * Converts the stored atlas pixel back to world coordinates; e.g. minCx = -3 and pixel 37 give
     * chunk -3 + 2 = -1 and block 5, so world x = -16 + 5 = -11, the same as minCx*16 + 37. The
     * label sits at that pixel's screen position, so it pans and zooms with the map.
     */
    private void mouseCoords(GuiGraphicsExtractor g) {
        double screenX = offsetX + mouseXCoords * scale;
        double screenY = offsetY + mouseYCoords * scale;
        int chunkX = minCx + mouseXCoords/16;
        int chunkZ = minCz + mouseYCoords/16;
        int blockX = mouseXCoords % 16;
        int blockZ = mouseYCoords % 16;
        int worldX = (chunkX * 16) + blockX;
        int worldZ = (chunkZ * 16) + blockZ;
        String mousestr = "X: "+ worldX + ", Z: " + worldZ;
        g.text(this.minecraft.font, mousestr, (int)screenX, (int)screenY, 0xFFFFFFFF);

    }

    private boolean showCoords = false;
    @Override
    public boolean mouseClicked(@NonNull MouseButtonEvent e, boolean dbl) {
        // A double click samples lastMouseX/Y, the position stored by an earlier press or drag,
        // rather than this event's position. It then toggles the label.
        if (dbl) {
            mouseYCoords = (int) ((lastMouseY - offsetY) / scale);
            mouseXCoords = (int) ((lastMouseX - offsetX) / scale);
            showCoords = !showCoords;
        }
        // Presses where getDigit returns -1 start a drag and are consumed; all others go to the
        // default handling.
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
        // Releases with the same getDigit value end the drag.
        if (e.getDigit() == -1) {
            dragging = false;
            return true;
        }

        return super.mouseReleased(e);
    }

    @Override
    public void mouseMoved(double mx, double my) {
        // Shifts the map by the cursor delta; e.g. moving 10 pixels right adds 10 to offsetX.
        if (dragging) {
            offsetX += (mx - lastMouseX);
            offsetY += (my - lastMouseY);
            lastMouseX = mx;
            lastMouseY = my;
        }

        super.mouseMoved(mx, my);
    }

    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {

        // Each step zooms by 10%, and any non-positive scrollY zooms out. The panel center keeps
        // the same atlas point under it: screen = offset + p*scale, and scaling (center - offset)
        // by the same factor leaves that point at the center. For example, scale 4 becomes 4.4.
        double factor = scrollY > 0 ? 1.1 : 0.9;
        double guiCenterX = this.leftPos + this.imageWidth / 2.0;
        double guiCenterY = this.topPos + this.imageHeight / 2.0;
        offsetX = guiCenterX - (guiCenterX - offsetX) * factor;
        offsetY = guiCenterY - (guiCenterY - offsetY) * factor;
        scale *= factor;

        ClientLevel level = minecraft.level;
        assert level != null;
        MapChunkAttachment att = level.getData(ModAttachments.MAP_CHUNKS);

        // Recopies all tiles so that chunks mapped since opening appear within the existing atlas
        // bounds.
        rebuildTexture(att);
        return true;
    }

    @Override
    public void containerTick() {
        super.containerTick();

        // While dragging, tiles are recopied every tick; the GPU upload waits for the dirty flag
        // below.
        if (dragging) {
            ClientLevel level = minecraft.level;
            assert level != null;
            MapChunkAttachment att = level.getData(ModAttachments.MAP_CHUNKS);

            rebuildTexture(att);
        }
        // Uploading from the tick, not from rebuildTexture, means at most one upload per tick
        // however many rebuilds happened.
        if (atlasDirty && texture != null) {
            texture.upload();
            atlasDirty = false;
        }
    }

    public void rebuildTexture(MapChunkAttachment att) {
        // The atlas is sized once, from the chunks present at that moment; chunks later added
        // outside those bounds are skipped by safeSetPixel.
        if (atlasImage == null) {
            // Compute bounds from attachment if not done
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

            // Covers every chunk from min to max inclusive; e.g. chunk x -2 to 1 gives 4 * 16 = 64
            // pixels.
            int atlasWidth = (maxCx - minCx + 1) * 16;
            int atlasHeight = (maxCz - minCz + 1) * 16;

            atlasImage = new NativeImage(atlasWidth, atlasHeight, true);

            texture = new DynamicTexture(
                    () -> "dynamic/mapblock_map",
                    atlasImage
            );
            textureId = Identifier.fromNamespaceAndPath("maptable", "dynamic/mapblock_map");
            this.minecraft.getTextureManager().register(textureId, texture);
        }

        // Copy all tiles into atlas
        for (Long2ObjectMap.Entry<int[]> entry : att.chunkPixels.long2ObjectEntrySet()) {
            long key = entry.getLongKey();
            int[] tile = entry.getValue();

            ChunkPos pos = ChunkPos.unpack(key);
            int baseX = (pos.x() - minCx) * 16;
            int baseZ = (pos.z() - minCz) * 16;

            for (int px = 0; px < 16; px++) {
                for (int pz = 0; pz < 16; pz++) {
                    // Tiles are stored row by row along z: index pz*16 + px, so tile[17] is px 1,
                    // pz 1.
                    safeSetPixel(atlasImage, baseX + px, baseZ + pz, tile[pz*16 + px]);
                }
            }
        }

        atlasDirty = true;
    }
    /**
     * Writes only inside the image, quietly ignoring coordinates outside it.
     */
    private void safeSetPixel(NativeImage img, int x, int y, int color) {
        if (x >= 0 && x < img.getWidth() && y >= 0 && y < img.getHeight()) {
            img.setPixel(x, y, color);
        }
    }
}
