/*
 * Tests marker blocks as map waypoints, read back as position and icon item lists on the client
 * and server. In the first test, placing markers adds waypoints with a barrier icon, and moving an
 * item into a marker's slot makes that item the icon. A map table then draws the icon, breaking a
 * marker drops its waypoint, and a save and reload keeps both the waypoint and the block entity's
 * inventory. The last test shows that both the network and the saved codec keep order and repeats,
 * and that a null item comes back as a barrier.
 */
package com.valtario.maptable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.valtario.maptable.attachments.ModAttachments;
import com.valtario.maptable.block.ModBlocks;
import com.valtario.maptable.block.entity.MarkerBlockEntity;
import com.valtario.maptable.item.ModItems;
import com.valtario.maptable.menu.MarkerScreen;
import com.valtario.maptable.records.WaypointAttachment;
import com.valtario.maptable.records.WaypointRecord;

import host.GameHost;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class MarkerTest {
    private static final BlockPos A = new BlockPos(2, 61, 2);
    private static final BlockPos B = new BlockPos(30, 61, 2);

    private final GameHost host = GameHost.start();

    /**
     * Flattens each waypoint to its position and item so that whole lists, with their order and
     * repeats, compare by value.
     */
    private static List<Object> waypoints(WaypointAttachment att) {
        return att.waypoints.stream().<Object>map(w -> List.of(w.pos(), w.item().getItem())).toList();
    }

    private static List<Object> waypoints(Level level) {
        return waypoints(level.getData(ModAttachments.WAYPOINTS));
    }

    @Test
    void markersAddWaypointsWhoseIconIsTheirSlotsItem() {
        Play.explore(host, 0, 0, 1, 0);
        for (BlockPos pos : List.of(A, B)) {
            Play.hold(host.player, ModBlocks.MARKER_BLOCK);
            host.place(host.player, pos);
        }
        // A marker with an empty slot shows a barrier icon.
        assertEquals(List.of(List.of(A, Items.BARRIER), List.of(B, Items.BARRIER)), waypoints(host.clientLevel));

        // Inventory slots 2 and 3 are hotbar slots, which the menu indices below reach.
        host.player.getInventory().setItem(2, new ItemStack(Items.DIAMOND));
        host.player.getInventory().setItem(3, new ItemStack(ModItems.MARKER_ITEM));
        host.useBlock(host.player, A);
        assertInstanceOf(MarkerScreen.class, host.screen());
        // The index skips the marker's one slot and 27 inventory slots to reach hotbar slot 2. The
        // click picks the diamond up, and clicking slot 0 drops it into marker A.
        host.clickSlot(1 + 27 + 2, false);
        host.clickSlot(0, false);
        host.useBlock(host.player, B);
        // A shift-click moves the marker item from hotbar slot 3 straight into marker B's slot.
        host.clickSlot(1 + 27 + 3, true);
        assertEquals(List.of(List.of(A, Items.DIAMOND), List.of(B, ModItems.MARKER_ITEM.get())), waypoints(host.clientLevel));

        Play.table(host, new BlockPos(10, 61, 2));
        host.useBlock(host.player, new BlockPos(10, 61, 2));
        var g = host.render();
        // A is 8 blocks west of the table at x 10, and the diamond's left edge is checked against
        // the first drawn marker texture's centre shifted by that gap.
        assertEquals(Play.centreX(Play.drawn(g, Play.MARKER).getFirst()) - 8 * 4 - 20, Play.drawn(g, "minecraft:diamond").getFirst().x1());

        // Breaking A removes only A's waypoint; B keeps its place and icon.
        host.breakBlock(host.player, A);
        assertEquals(List.of(List.of(B, ModItems.MARKER_ITEM.get())), waypoints(host.clientLevel));

        // After the reload, both the waypoint list and B's block entity inventory still hold the
        // marker item.
        host.saveAndReload();
        assertEquals(List.of(List.of(B, ModItems.MARKER_ITEM.get())), waypoints(host.level));
        assertEquals(ModItems.MARKER_ITEM.get(),
                ((MarkerBlockEntity) host.level.getBlockEntity(B)).getInventory().copyToList().getFirst().getItem());

        host.useBlock(host.player, B);
        // A shift-click on slot 0 moves the item back out, so the icon falls back to a barrier.
        host.clickSlot(0, true);
        assertEquals(List.of(List.of(B, Items.BARRIER)), waypoints(host.clientLevel));
    }

    @Test
    void waypointCodecsKeepOrderAndRepeats() {
        // A appears twice and B has a null item, to test repeats and the missing item case in one
        // list.
        WaypointAttachment att = new WaypointAttachment(List.of(new WaypointRecord(A, new ItemStack(Items.DIAMOND)),
                new WaypointRecord(B, null), new WaypointRecord(A, new ItemStack(Items.DIAMOND))));
        var type = ModAttachments.WAYPOINTS.get();

        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        type.syncCodec().encode(buf, att);
        Map<String, Object> saved = new LinkedHashMap<>();
        type.serializer().encode(att, saved);

        // The null item of B is expected back as a barrier after both round trips.
        List<Object> expected = List.of(List.of(A, Items.DIAMOND), List.of(B, Items.BARRIER), List.of(A, Items.DIAMOND));
        assertEquals(expected, waypoints(type.syncCodec().decode(buf)));
        assertEquals(expected, waypoints(type.serializer().decode(saved)));
    }
}
