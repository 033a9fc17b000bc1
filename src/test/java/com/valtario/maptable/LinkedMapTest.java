/*
 * End-to-end tests of the linked map item run through a GameHost: linking a map by using it on a
 * table, opening the linked view and checking where its icons land, setting a target by
 * double-click, the particle beam toward it, unbinding when a table is broken, and tooltips. Each
 * test gets a fresh host from the field initialiser. Screen positions are checked against the
 * viewer's marker at 4 pixels per block, with the viewer being the block position recorded when
 * the map was linked.
 */
package com.valtario.maptable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtario.maptable.block.ModBlocks;
import com.valtario.maptable.component.ModDataComponentTypes;
import com.valtario.maptable.item.ModItems;
import com.valtario.maptable.menu.LinkedMapMenu;
import com.valtario.maptable.menu.LinkedMapScreen;

import host.GameHost;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.junit.jupiter.api.Test;

class LinkedMapTest {
    private static final BlockPos A = new BlockPos(4, 61, 4);
    private static final BlockPos B = new BlockPos(8, 61, 20);

    private final GameHost host = GameHost.start();

    /**
     * Puts a linked map in the player's hand and uses it on the table, so MapBlock.useItemOn
     * writes the link into the returned stack.
     */
    private ItemStack link(ServerPlayer player, BlockPos table) {
        ItemStack map = Play.hold(player, ModItems.LINKED_MAP_ITEM);
        host.useBlock(player, table);
        return map;
    }

    /** Opens the map held in the main hand and gives the centre of the viewer's marker. */
    private float[] open() {
        host.useItem(host.player);
        var marker = Play.drawn(host.render(), Play.MARKER).getFirst();
        return new float[] {Play.centreX(marker), Play.centreY(marker)};
    }

    private List<Particle> beam() {
        // Clearing first means the list holds only particles spawned during these five ticks.
        host.clientLevel.particles.clear();
        for (int i = 0; i < 5; i++) host.tick();
        return host.clientLevel.particles;
    }

    @Test
    void usingALinkedMapOpensItsView() {
        Play.explore(host, -1, 0, 0, 0, 1, 0, 2, 0, 0, 1);
        Play.hold(host.player, ModItems.LINKED_MAP_ITEM);
        // A linked map with no MAPDATA only shows a message and opens no screen.
        host.useItem(host.player);
        assertEquals(List.of("No Map Data Stored"), host.player.overlayMessages);
        assertNull(host.screen());

        Play.table(host, A, ModItems.MOB_UPGRADE);
        Play.table(host, B);
        Play.hold(host.player, ModBlocks.MARKER_BLOCK);
        host.place(host.player, new BlockPos(20, 61, 4));
        host.spawn(EntityType.ZOMBIE, 12.5, 61, 12.5);
        ItemStack map = link(host.player, A);
        // The link stored the viewer at x 0, so moving to x 40.5 places the live player head 40
        // blocks, 160 pixels, right of the viewer marker.
        host.player.setPos(40.5, 64, 8.5);
        float[] viewer = open();

        LinkedMapMenu menu = assertInstanceOf(LinkedMapMenu.class, assertInstanceOf(LinkedMapScreen.class, host.screen()).getMenu());
        // The view's menu is a separate object from the player's containerMenu.
        assertNotSame(host.player.containerMenu, menu);
        assertEquals(map.get(ModDataComponentTypes.MAPDATA), menu.snapshot);
        GuiGraphicsExtractor g = host.render();
        assertEquals(1, Play.drawn(g, "maptable:dynamic/linked_map").size());
        assertEquals(viewer[0] + 40 * 4, Play.centreX(Play.drawn(g, "minecraft:skins/Player").getFirst()));
        // The marker at x 20 has no icon, so it is drawn as a barrier whose left edge is 20 pixels
        // left of its centre at 20 * 4.
        assertEquals(viewer[0] + 20 * 4 - 20, Play.drawn(g, "minecraft:barrier").getFirst().x1());
        // The zombie appears as a skull because table A holds the mob upgrade.
        assertEquals(viewer[0] + 12 * 4, Play.centreX(Play.drawn(g, Play.SKULL).getFirst()));

        // Relinking to B, which has no upgrades, writes HasHead false, so no skull is drawn.
        link(host.player, B);
        open();
        assertTrue(Play.drawn(host.render(), Play.SKULL).isEmpty());
    }

    @Test
    void aDoubleClickSetsTheCompassTargetAndTheBeamPointsAtIt() {
        Play.explore(host, -1, 0, 0, 0);
        // Only A gets the coord upgrade, so the map linked to B must refuse to set a target.
        Play.table(host, A, ModItems.COORD_UPGRADE);
        Play.table(host, B);
        ItemStack plain = link(host.player, B);
        float[] at = open();
        host.doubleClick(at[0] + 2, at[1] + 2);
        assertEquals(List.of("This map cannot mark coordinates without the Coord Upgrade."), host.player.systemMessages);
        assertFalse(plain.get(ModDataComponentTypes.MAPDATA).getInt("TargetX").isPresent());

        ItemStack map = link(host.player, A);
        host.player.setPos(40.5, 64, 8.5);
        at = open();
        // With the click offset 2 pixels past the marker centre, adding 4 * 3 and 4 * 5 selects
        // the block 3, 5 from the viewer at 0, 0.
        host.doubleClick(at[0] + 2 + 4 * 3, at[1] + 2 + 4 * 5);
        CompoundTag data = map.get(ModDataComponentTypes.MAPDATA);
        assertEquals(List.of(3, 5), List.of(data.getIntOr("TargetX", 0), data.getIntOr("TargetZ", 0)));
        assertTrue(data.getBooleanOr("ShowCoords", false));
        assertEquals(1, Play.drawn(host.render(), "X: 3, Z: 5").size());

        // Sneak-using the map flips DirectionToggled, which turns the beam on.
        host.player.setShiftKeyDown(true);
        host.useItem(host.player);
        host.player.setShiftKeyDown(false);
        assertTrue(map.get(ModDataComponentTypes.MAPDATA).getBooleanOr("DirectionToggled", false));
        assertEquals("Direction Toggled to: true", host.player.overlayMessages.getLast());

        // Far from the target the beam is 10 redstone dust particles on the line from the player
        // to it; the last lies 4.5 blocks along, e.g. x = 40.5 - 4.5 * 37.5 / 37.66, and the
        // 37.66-block distance is shown as 37.
        List<Particle> far = beam();
        assertEquals(10, far.size());
        assertTrue(far.stream().allMatch(p -> p.options() == DustParticleOptions.REDSTONE));
        double length = Math.hypot(40.5 - 3, 8.5 - 5);
        assertEquals(40.5 - 4.5 * (40.5 - 3) / length, far.getLast().x(), 1e-6);
        assertEquals(8.5 - 4.5 * (8.5 - 5) / length, far.getLast().z(), 1e-6);
        assertEquals("Distance: 37 From: X 3, Z 5", host.player.overlayMessages.getLast());

        // At 10.5, 9.5, about 8.7 blocks from 3, 5, the beam becomes 15 end-rod particles placed
        // at the target itself.
        host.player.setPos(10.5, 64, 9.5);
        List<Particle> near = beam();
        assertEquals(15, near.size());
        assertTrue(near.stream().allMatch(p -> p.options() == ParticleTypes.END_ROD && p.x() == 3 && p.z() == 5));

        // Sneak-using again flips the toggle off, so no particles appear.
        host.player.setShiftKeyDown(true);
        host.useItem(host.player);
        assertTrue(beam().isEmpty());

        // With the map gone from the hand, a double-click on the open view leaves the shown target
        // as it was.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.doubleClick(at[0], at[1]);
        assertEquals(1, Play.drawn(host.render(), "X: 3, Z: 5").size());
    }

    @Test
    void breakingATableUnbindsOnlyTheMapsLinkedToIt() {
        Play.table(host, A);
        Play.table(host, B);
        ServerPlayer other = host.addPlayer("Other", 2.5, 64, 2.5);
        ItemStack mineA = link(host.player, A);
        // Keeping the first map in slot 5 while the hand takes the next one shows that unbinding
        // reaches maps outside the hand.
        host.player.getInventory().setItem(5, mineA);
        ItemStack mineB = link(host.player, B);
        ItemStack theirs = link(other, A);

        // Breaking A clears MAPDATA on both maps linked to A, in either player's inventory, keeps
        // the map linked to B, and sends the message to the breaker but not the other player.
        host.breakBlock(host.player, A);
        assertNull(mineA.get(ModDataComponentTypes.MAPDATA));
        assertNull(theirs.get(ModDataComponentTypes.MAPDATA));
        assertNotNull(mineB.get(ModDataComponentTypes.MAPDATA));
        assertEquals("Linked Map unbound", host.player.overlayMessages.getLast());
        assertTrue(other.overlayMessages.isEmpty());
    }

    @Test
    void tooltipsDescribeTheModsItems() {
        List<ItemLike> items = List.of(ModItems.LINKED_MAP_ITEM, ModBlocks.MAP_BLOCK, ModItems.MOB_UPGRADE, ModItems.COORD_UPGRADE);
        // Tooltip line counts in order: linked map 3, map table 2, mob upgrade 1, coord upgrade 2;
        // a diamond gets none.
        assertEquals(List.of(3, 2, 1, 2), items.stream().map(item -> host.tooltip(new ItemStack(item)).size()).toList());
        assertEquals("Right-Click to Open/Link Map,", host.tooltip(new ItemStack(ModItems.LINKED_MAP_ITEM)).getFirst().getString());
        assertTrue(host.tooltip(new ItemStack(Items.DIAMOND)).isEmpty());
    }
}
