/*
 * Map table block backed by a MapBlockEntity; all real work happens on the server, and client
 * calls just return SUCCESS. Using it with a linked map writes a snapshot of this table's
 * position, the user's block position and which upgrades sit in the table into the map's MAPDATA
 * component. Any other use opens either the upgrade-slot menu (while sneaking) or the map view. In
 * both menus the client side is rebuilt from extra data written here, so the write order must
 * match what each menu's client constructor reads.
 */
package com.valtario.maptable.block.custom;

import com.valtario.maptable.block.entity.MapBlockEntity;
import com.valtario.maptable.component.ModDataComponentTypes;
import com.valtario.maptable.item.ModItems;
import com.valtario.maptable.menu.BlockInventoryMenu;
import com.valtario.maptable.menu.MapMenu;
import com.valtario.maptable.menu.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The map table: use opens the map view, empty-hand shift-use the upgrades, and use with a linked
 * map links that map to this table.
 */
public class MapBlock extends BaseEntityBlock {
    public MapBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MapBlockEntity(pos, state);
    }

    /**
     * Any other item falls through to useWithoutItem and opens the view.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hitResult) {
        // TRY_WITH_EMPTY_HAND makes the game retry the use as useWithoutItem.
        if (!stack.is(ModItems.LINKED_MAP_ITEM)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // On the client, or when the block entity is missing or of another type, the use is
        // claimed without touching the map.
        if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof MapBlockEntity be))
            return InteractionResult.SUCCESS;

        CompoundTag tag = stack.get(ModDataComponentTypes.MAPDATA);
        // Copying keeps keys already on the map, such as an earlier TargetX, while the stored tag
        // itself is left unchanged; a map without data starts from an empty tag.
        CompoundTag snapshot = tag != null ? tag.copy() : new CompoundTag();
        snapshot.putInt("TableX", pos.getX());
        snapshot.putInt("TableY", pos.getY());
        snapshot.putInt("TableZ", pos.getZ());

        // blockPosition floors the player's coordinates, so a player at 0.5, 64, 0.5 is stored as
        // X 0, Y 64, Z 0.
        BlockPos viewerPos = player.blockPosition();
        CompoundTag viewer = new CompoundTag();
        viewer.putInt("X", viewerPos.getX());
        viewer.putInt("Y", viewerPos.getY());
        viewer.putInt("Z", viewerPos.getZ());
        snapshot.put("ViewerPos", viewer);

        // HasHead and HasGrid record whether a mob or coord upgrade is in either slot at the
        // moment of linking.
        CompoundTag upgrades = new CompoundTag();
        upgrades.putBoolean("HasHead", hasUpgrade(be, ModItems.MOB_UPGRADE.get()));
        upgrades.putBoolean("HasGrid", hasUpgrade(be, ModItems.COORD_UPGRADE.get()));
        snapshot.put("Upgrades", upgrades);

        // The snapshot replaces the stack's whole MAPDATA tag.
        stack.set(ModDataComponentTypes.MAPDATA, snapshot);
        return InteractionResult.SUCCESS;
    }

    private static boolean hasUpgrade(MapBlockEntity be, Item upgrade) {
        // Scans a copy of both slots; any slot holding the item counts, whatever its stack size.
        return be.getInventory().copyToList().stream().anyMatch(stack -> stack.is(upgrade));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof MapBlockEntity be))
            return InteractionResult.SUCCESS;
        // On a server level the acting player is a ServerPlayer, which openMenu with extra data
        // needs.
        ServerPlayer sp = (ServerPlayer) player;

        // The client menu reads the slot count written here (2) to size an empty handler that
        // matches the server's.
        if (player.isShiftKeyDown()) {
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new BlockInventoryMenu(ModMenuTypes.MAP_MENU2.get(), id, inv, be.getInventory(), be),
                    Component.literal("Map Table Upgrades")
            ), buf -> buf.writeVarInt(be.getInventory().size()));
            return InteractionResult.SUCCESS;
        }

        // MapMenu's client constructor reads the viewer position first, then the table's.
        BlockPos viewerPos = player.blockPosition();
        // The position is captured once so the server menu and the bytes sent to the client carry
        // the same value.
        sp.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new MapMenu(id, inv, be, viewerPos),
                Component.literal("Map Table")
        ), buf -> {
            buf.writeBlockPos(viewerPos);
            buf.writeBlockPos(pos);
        });
        return InteractionResult.SUCCESS;
    }
}
