/*
 * Handles blocks broken on the server. Breaking a marker block deletes the level's waypoints
 * stored at that position. Breaking a map block removes the link data from every linked map held
 * by players in that level whose stored table position matches it. The waypoint attachment is
 * written back and synced only when something was actually removed.
 */
package com.valtario.maptable.events;

import com.valtario.maptable.attachments.ModAttachments;
import com.valtario.maptable.block.ModBlocks;
import com.valtario.maptable.component.ModDataComponentTypes;
import com.valtario.maptable.item.ModItems;
import com.valtario.maptable.records.WaypointAttachment;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "maptable")
public class BreakBlockEvents extends ServerTickEvent {
    public BreakBlockEvents(BooleanSupplier hasTime, MinecraftServer server) {
        super(hasTime, server);
    }

    @SubscribeEvent
    public static void onBlockBreak(BreakBlockEvent event) {
        // Client-side breaks are ignored, so attachments and item stacks change only on the
        // server.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        BlockPos pos = event.getPos();

        // Trigger when a marker block is broken
        if (event.getState().is(ModBlocks.MARKER_BLOCK)) {
            // Get waypoint attachment for this world
            WaypointAttachment att = serverLevel.getData(ModAttachments.WAYPOINTS);

            // Remove any waypoint that matches this position
            boolean removed = att.waypoints.removeIf(w -> w.pos().equals(pos));

            if (removed) {
                // Writing back and syncing pushes the edited list to clients; when nothing
                // matched, both steps are skipped.
                serverLevel.setData(ModAttachments.WAYPOINTS.get(), att);
                serverLevel.syncData(ModAttachments.WAYPOINTS.get());
            }
        }
        if (event.getState().is(ModBlocks.MAP_BLOCK))
        {
            // Only players in the level where the block broke are scanned, so a linked map carried
            // in another dimension keeps its data.
            for (ServerPlayer player : serverLevel.players()) {
                for (ItemStack stack : player.getInventory()) {
                    clearLinkedMapIfMatches(stack, pos, event);
                }
            }
        }
    }

    private static void clearLinkedMapIfMatches(ItemStack stack, BlockPos brokenPos, BreakBlockEvent event)
    {
        if (!stack.is(ModItems.LINKED_MAP_ITEM)) return;

        CompoundTag snapshot = stack.get(ModDataComponentTypes.MAPDATA);
        if (snapshot == null) return;

        // A missing coordinate reads as Integer.MIN_VALUE, so a snapshot without table coordinates
        // matches only a broken block at that extreme.
        int x = snapshot.getIntOr("TableX", Integer.MIN_VALUE);
        int y = snapshot.getIntOr("TableY", Integer.MIN_VALUE);
        int z = snapshot.getIntOr("TableZ", Integer.MIN_VALUE);

        BlockPos linkedPos = new BlockPos(x, y, z);

        if (linkedPos.equals(brokenPos)) {
            stack.remove(ModDataComponentTypes.MAPDATA);

            // The message goes to the player who broke the block, once for each matching stack
            // found.
            event.getPlayer().sendOverlayMessage(Component.literal("Linked Map unbound"));
        }
    }

}
