/*
 * Container menu over a block's item handler, shared by the map table's upgrade slots and the
 * marker's icon slot. The server builds it over the real handler and block entity, the client over
 * an empty handler whose size comes from the extra data, and both lay out slots the same way, so
 * indices match across the connection. The block's slots come first and the player's 36 inventory
 * slots follow, an order quickMoveStack relies on.
 */
package com.valtario.maptable.menu;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.item.ResourceHandlerSlot;

import org.jspecify.annotations.NonNull;

/**
 * A block's item slots above the player's inventory: the map table's upgrades (MAP_MENU2) or the
 * marker's icon (MARKER_MENU).
 */
public class BlockInventoryMenu extends AbstractContainerMenu {
    private final ItemStacksResourceHandler handler;
    @Nullable
    private final BlockEntity blockEntity;

    // Server constructor
    public BlockInventoryMenu(MenuType<?> type, int containerId, Inventory inv, ItemStacksResourceHandler handler,
                              @Nullable BlockEntity blockEntity) {
        super(type, containerId);
        this.handler = handler;
        this.blockEntity = blockEntity;
        for (int i = 0; i < handler.size(); i++) {
            // Slots are centred on x 80, 18 pixels apart: one slot sits at 80, two at 71 and 89.
            addSlot(new ResourceHandlerSlot(handler, handler::set, i, 80 - 9 * (handler.size() - 1) + 18 * i, 35));
        }
        addStandardInventorySlots(inv, 8, 84);
    }

    // Client constructor: the server writes the slot count; the server's menu holds the contents.
    public BlockInventoryMenu(MenuType<?> type, int containerId, Inventory inv, FriendlyByteBuf extraData) {
        this(type, containerId, inv, new ItemStacksResourceHandler(extraData.readVarInt()), null);
    }

    /**
     * Moves a stack from the block's slots into the player's inventory, or the other way.
     */
    @Override
    public @NonNull ItemStack quickMoveStack(@NonNull Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        int size = handler.size();
        // Indices below the handler size are the block's slots; with 2 slots, index 0 moves into
        // slots 2 onward, filled from the end, while a player slot such as 5 moves into slots 0
        // and 1.
        boolean fromBlock = index < size;
        if (!moveItemStackTo(stack, fromBlock ? size : 0, fromBlock ? slots.size() : size, fromBlock)) return ItemStack.EMPTY;
        // moveItemStackTo shrinks the stack in place, so setting it back stores the remainder,
        // possibly empty; returning the unchanged copy reports that a move happened.
        slot.set(stack);
        return moved;
    }

    @Override
    public boolean stillValid(@NonNull Player player) {
        // With no block entity, as in the client menu, this is always true; otherwise the menu
        // stays open only while the block is unchanged and the player is close enough.
        return blockEntity == null || stillValid(ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()),
                player, blockEntity.getBlockState().getBlock());
    }
}
