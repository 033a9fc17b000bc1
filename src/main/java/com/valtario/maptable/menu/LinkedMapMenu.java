/*
 * Slotless container menu that carries the linked map stack and a copy of its MAPDATA tag from the
 * item's use to the map screen. One constructor decodes the stack from the open-menu buffer; the
 * other takes the stack directly. setSnapshot writes an edited tag back onto whichever stack the
 * menu was built with.
 */
package com.valtario.maptable.menu;

import com.valtario.maptable.component.ModDataComponentTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.NonNull;

public class LinkedMapMenu extends AbstractContainerMenu {

    private final Player player;
    private final ItemStack stack;
    /**
     * Holds a copy, so edits here leave the stack's tag alone until setSnapshot stores them.
     */
    public CompoundTag snapshot;

    public LinkedMapMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        super(ModMenuTypes.LINKED_MAP_MENU.get(), id);

        this.stack = ItemStack.STREAM_CODEC.decode(buf);
        CompoundTag tag = stack.get(ModDataComponentTypes.MAPDATA);
        this.snapshot = tag != null ? tag.copy() : new CompoundTag();
        this.player = inv.player;
    }

    public LinkedMapMenu(int id, Inventory inv, ItemStack stack) {
        super(ModMenuTypes.LINKED_MAP_MENU.get(), id);

        this.stack = stack;
        CompoundTag tag = stack.get(ModDataComponentTypes.MAPDATA);
        this.snapshot = tag != null ? tag.copy() : new CompoundTag();
        this.player = inv.player;
    }

    public Player getPlayer() {
        return player;
    }


    /**
     * Always true, so the menu never closes by itself, whatever the player holds or wherever they
     * move.
     */
    @Override
    public boolean stillValid(@NonNull Player player) {

        return true;
    }

    @Override
    public @NonNull ItemStack quickMoveStack(@NonNull Player playerIn, int pIndex) {
        return ItemStack.EMPTY;
    }


    public void setSnapshot(CompoundTag snapshot) {
        this.snapshot = snapshot;
        stack.set(ModDataComponentTypes.MAPDATA, snapshot);
    }
}
