/*
 * Tests the map table in a GameHost world: the map view's texture, where it draws the table
 * marker, waypoints and players, panning and zooming, the upgrade slots and what they add to the
 * view, their persistence across a reload, and linking a linked map by using it on the table.
 * Positions are checked against the centre of the table's marker at 4 pixels per block, with the
 * world explored by world() and the player at 0.5, 64, 0.5.
 */
package com.valtario.maptable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtario.maptable.block.entity.MapBlockEntity;
import com.valtario.maptable.block.ModBlocks;
import com.valtario.maptable.component.ModDataComponentTypes;
import com.valtario.maptable.item.ModItems;
import com.valtario.maptable.menu.MapScreen;
import com.valtario.maptable.menu.MapScreen2;

import host.GameHost;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.MapColor;

import org.junit.jupiter.api.Test;

class MapTableTest {
    private static final BlockPos TABLE = new BlockPos(4, 61, 4);

    private final GameHost host = GameHost.start();

    /** Chunks -1..1 along x, 0..1 along z; the player stands at 0.5, 64, 0.5. */
    private void world() {
        Play.explore(host, -1, 0, 0, 0, 1, 0, 0, 1);
    }

    /**
     * Returns the one drawn element with that name, failing with the name when there are none or
     * several.
     */
    private Drawn only(GuiGraphicsExtractor g, String name) {
        List<Drawn> found = Play.drawn(g, name);
        assertEquals(1, found.size(), name);
        return found.getFirst();
    }

    @Test
    void theViewDrawsTheMapTableWaypointsAndPlayersAndPansAndZooms() {
        world();
        Play.table(host, TABLE);
        Play.hold(host.player, ModBlocks.MARKER_BLOCK);
        host.place(host.player, new BlockPos(20, 61, 4));
        host.addPlayer("Other", 10.5, 64, 20.5);
        // Holding a diamond checks that a non-map item still opens the map view through
        // TRY_WITH_EMPTY_HAND.
        Play.hold(host.player, Items.DIAMOND);
        host.useBlock(host.player, TABLE);
        assertInstanceOf(MapScreen.class, host.screen());

        var image = host.minecraft.getTextureManager().getTexture(Identifier.fromNamespaceAndPath("maptable", "dynamic/mapblock_map")).getPixels();
        // The texture is one pixel per block over the explored chunks: x from chunk -1 to 1 gives
        // 48, z from 0 to 1 gives 32.
        assertEquals(48, image.getWidth());
        assertEquals(32, image.getHeight());
        int stone = 0xFF000000 | MapColor.STONE.col;
        // Pixel 21, 4 is block 5, 4 and 16, 31 is block 0, 31, both stone; 47, 31 lies in the
        // unexplored chunk 1, 1 and is 0.
        assertEquals(stone, image.getPixel(16 + 5, 4));
        assertEquals(stone, image.getPixel(16, 31));
        assertEquals(0, image.getPixel(47, 31));

        var texture = host.minecraft.getTextureManager().getTexture(Identifier.fromNamespaceAndPath("maptable", "dynamic/mapblock_map"));
        host.tick();
        // One tick after opening, the texture has been uploaded exactly once.
        assertEquals(1, texture.uploads);

        GuiGraphicsExtractor g = host.render();
        Drawn table = only(g, Play.MARKER);
        float x = Play.centreX(table);
        float y = Play.centreY(table);
        // The waypoint at x 20, 16 blocks east of the table at x 4 on the same z, draws its
        // barrier 64 pixels right, with edges 20 pixels from that point.
        assertEquals(x + 16 * 4 - 20, only(g, "minecraft:barrier").x1());
        assertEquals(y - 20, only(g, "minecraft:barrier").y1());
        // The player in block 0 is 4 blocks west, 16 pixels left; the other player at 10.5, 20.5
        // is 6 east and 16 south.
        assertEquals(x - 4 * 4, Play.centreX(only(g, "minecraft:skins/Player")));
        assertEquals(x + 6 * 4, Play.centreX(only(g, "minecraft:skins/Other")));
        assertEquals(y + 16 * 4, Play.centreY(only(g, "minecraft:skins/Other")));
        // Without the mob upgrade no skull is drawn.
        assertTrue(Play.drawn(g, Play.SKULL).isEmpty());

        // Dragging by +30, -10 shifts every drawn element by the same amount.
        host.drag(100, 100, 130, 90);
        GuiGraphicsExtractor moved = host.render();
        for (int i = 0; i < g.drawn.size(); i++) {
            assertEquals(g.drawn.get(i).x1() + 30, moved.drawn.get(i).x1(), 0.01);
            assertEquals(g.drawn.get(i).y1() - 10, moved.drawn.get(i).y1(), 0.01);
        }

        double centreX = host.screen().width / 2.0;
        double centreY = host.screen().height / 2.0;
        host.scroll(centreX, centreY, 1);
        Drawn zoomed = only(host.render(), Play.MARKER);
        // One scroll step zooms by 1.1 about the screen centre, within a pixel, so the 40-pixel
        // marker becomes 44 wide.
        assertEquals((x + 30 - centreX) * 1.1, Play.centreX(zoomed) - centreX, 1.0);
        assertEquals((y - 10 - centreY) * 1.1, Play.centreY(zoomed) - centreY, 1.0);
        assertEquals(44, zoomed.x2() - zoomed.x1());

        // Without the coord upgrade a double-click shows no coordinates.
        host.doubleClick(x + 32, y + 12);
        assertTrue(host.render().drawn.stream().noneMatch(d -> d.name().startsWith("X: ")));
    }

    @Test
    void upgradesShowMobsAndCoordinatesAndStayInTheTable() {
        world();
        // Play.table leaves the upgrade screen open, and both upgrades end up in the table's slots
        // while player slot 1 is empty.
        Play.table(host, TABLE, ModItems.MOB_UPGRADE, ModItems.COORD_UPGRADE);
        assertInstanceOf(MapScreen2.class, host.screen());
        MapBlockEntity be = (MapBlockEntity) host.level.getBlockEntity(TABLE);
        assertEquals(List.of(ModItems.MOB_UPGRADE.get(), ModItems.COORD_UPGRADE.get()),
                be.getInventory().copyToList().stream().map(ItemStack::getItem).toList());
        assertTrue(host.player.getInventory().getItem(1).isEmpty());

        // The zombie at 12.5 is drawn as a skull 8 blocks east of the table, and one element each
        // is drawn named zombie and cow.
        host.spawn(EntityType.ZOMBIE, 12.5, 61, 12.5);
        host.spawn(EntityType.COW, -8.5, 61, 2.5);
        host.useBlock(host.player, TABLE);
        GuiGraphicsExtractor g = host.render();
        float x = Play.centreX(only(g, Play.MARKER));
        float y = Play.centreY(only(g, Play.MARKER));
        assertEquals(x + 8 * 4, Play.centreX(only(g, Play.SKULL)));
        assertEquals(2, Play.drawn(g, Play.DANDELION).size());
        assertEquals(1, Play.drawn(g, "zombie").size());
        assertEquals(1, Play.drawn(g, "cow").size());

        // Past the 2-pixel offset the click is 5 blocks east and 3 north of the table at 4, 4,
        // giving X 9, Z 1.
        host.doubleClick(x + 2 + 5 * 4, y + 2 - 3 * 4);
        Drawn coords = only(host.render(), "X: 9, Z: 1");
        assertEquals(x + 5 * 4, coords.x1(), 4);

        // After a save and reload the table is a new block entity whose slots still hold both
        // upgrades.
        host.saveAndReload();
        MapBlockEntity reloaded = (MapBlockEntity) host.level.getBlockEntity(TABLE);
        assertNotSame(be, reloaded);
        assertEquals(List.of(ModItems.MOB_UPGRADE.get(), ModItems.COORD_UPGRADE.get()),
                reloaded.getInventory().copyToList().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void usingTheTableWithALinkedMapLinksIt() {
        world();
        Play.table(host, TABLE, ModItems.MOB_UPGRADE, ModItems.COORD_UPGRADE);
        ItemStack map = Play.hold(host.player, ModItems.LINKED_MAP_ITEM);
        // The earlier TargetX of 7 must survive linking, since useItemOn copies the old tag before
        // adding the link.
        CompoundTag old = new CompoundTag();
        old.putInt("TargetX", 7);
        map.set(ModDataComponentTypes.MAPDATA, old);
        host.useBlock(host.player, TABLE);

        CompoundTag link = map.get(ModDataComponentTypes.MAPDATA);
        assertEquals(List.of(4, 61, 4), List.of(link.getIntOr("TableX", 0), link.getIntOr("TableY", 0), link.getIntOr("TableZ", 0)));
        CompoundTag viewer = link.getCompoundOrEmpty("ViewerPos");
        // The player at 0.5, 64, 0.5 is stored as block 0, 64, 0.
        assertEquals(List.of(0, 64, 0), List.of(viewer.getIntOr("X", -1), viewer.getIntOr("Y", -1), viewer.getIntOr("Z", -1)));
        assertTrue(link.getCompoundOrEmpty("Upgrades").getBooleanOr("HasHead", false));
        assertTrue(link.getCompoundOrEmpty("Upgrades").getBooleanOr("HasGrid", false));
        assertEquals(7, link.getIntOr("TargetX", 0));

        ItemStack other = Play.hold(host.player, ModItems.LINKED_MAP_ITEM);
        // While sneaking with the map, the block is not linked: the assertions show no TableX and
        // the direction toggle switched on instead.
        host.player.setShiftKeyDown(true);
        host.useBlock(host.player, TABLE);
        CompoundTag toggled = other.get(ModDataComponentTypes.MAPDATA);
        assertNotNull(toggled);
        assertFalse(toggled.getInt("TableX").isPresent());
        assertTrue(toggled.getBooleanOr("DirectionToggled", false));
    }
}
