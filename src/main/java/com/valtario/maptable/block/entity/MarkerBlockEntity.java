/*
 * Block entity behind a marker: its one slot is saved and loaded with the block, and each change
 * to it rewrites the waypoint at this position in the level's WAYPOINTS attachment and syncs it to
 * clients. The slot's item is the icon; emptying the slot sets the icon back to null.
 */
package com.valtario.maptable.block.entity;

import com.valtario.maptable.attachments.ModAttachments;
import com.valtario.maptable.records.WaypointAttachment;
import com.valtario.maptable.records.WaypointRecord;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;

/**
 * Holds the marker's icon slot; the item in it is the icon of the waypoint at this position.
 */
public class MarkerBlockEntity extends BlockEntity {
    private final ItemStacksResourceHandler inventory = new ItemStacksResourceHandler(1) {
        @Override
        protected void onContentsChanged(int index, ItemStack previousContents) {
            // The waypoint is rebuilt from the stack now in slot 0, so it tracks the latest slot
            // contents.
            setChanged();
            updateWaypoint(getResource(0).toStack());
        }
    };

    public MarkerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MARKER_BLOCK_ENTITY.get(), pos, state);
    }

    public ItemStacksResourceHandler getInventory() {
        return inventory;
    }

    /**
     * Replaces the waypoint at this position with one showing the icon; an empty icon gives the
     * barrier again.
     */
    private void updateWaypoint(ItemStack icon) {
        // Only a server level holds the waypoint list; on a client the change is not mirrored.
        if (!(level instanceof ServerLevel serverLevel)) return;
        WaypointAttachment att = serverLevel.getData(ModAttachments.WAYPOINTS);
        // Entries at this block's position are replaced by new records in place; if none matches,
        // the list stays as it was.
        att.waypoints.replaceAll(w -> w.pos().equals(worldPosition)
                ? new WaypointRecord(worldPosition, icon.isEmpty() ? null : icon) : w);
        serverLevel.setData(ModAttachments.WAYPOINTS.get(), att);
        serverLevel.syncData(ModAttachments.WAYPOINTS.get());
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Saving the slot keeps the icon item in the marker across a reload.
        inventory.serialize(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        inventory.deserialize(input);
    }
}
