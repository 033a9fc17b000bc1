/*
 * Marker block: placing one on the server appends a waypoint at its position to the level's
 * WAYPOINTS attachment, and using it opens a one-slot menu over its MarkerBlockEntity, whose item
 * becomes the waypoint's icon. After each change the attachment is set back on the level and
 * synced, so clients receive the new list.
 */
package com.valtario.maptable.block.custom;

import com.valtario.maptable.attachments.ModAttachments;
import com.valtario.maptable.block.entity.MarkerBlockEntity;
import com.valtario.maptable.menu.BlockInventoryMenu;
import com.valtario.maptable.menu.ModMenuTypes;
import com.valtario.maptable.records.WaypointAttachment;
import com.valtario.maptable.records.WaypointRecord;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A waypoint on the maps; BreakBlockEvents removes the waypoint when the marker is broken.
 */
public class MarkerBlock extends BaseEntityBlock {
    public MarkerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MarkerBlockEntity(pos, state);
    }

    /**
     * Adds the waypoint with no icon yet, which the record shows as a barrier.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Waypoints live only on the server level; on a client the placement stops here.
        if (!(level instanceof ServerLevel serverLevel)) return;
        // The waypoint list is appended to in place; no check is made for one already at this
        // position.
        WaypointAttachment att = serverLevel.getData(ModAttachments.WAYPOINTS);
        att.waypoints.add(new WaypointRecord(pos, null));
        // setData stores the changed attachment again and syncData sends it to clients.
        serverLevel.setData(ModAttachments.WAYPOINTS.get(), att);
        serverLevel.syncData(ModAttachments.WAYPOINTS.get());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // Client calls, or a position without a marker entity, return SUCCESS with no menu;
        // otherwise the slot count (1) written as extra data lets the client menu size its
        // handler.
        if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof MarkerBlockEntity be))
            return InteractionResult.SUCCESS;
        ((ServerPlayer) player).openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new BlockInventoryMenu(ModMenuTypes.MARKER_MENU.get(), id, inv, be.getInventory(), be),
                Component.literal("Marker")
        ), buf -> buf.writeVarInt(be.getInventory().size()));
        return InteractionResult.SUCCESS;
    }
}
