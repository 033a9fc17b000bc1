// Stand-in for NeoForge's ItemResource: an item with its components, without an amount.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;

public final class ItemResource {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);

    private final ItemStack stack;

    private ItemResource(ItemStack stack) {
        this.stack = stack;
    }

    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
    }

    public ItemStack toStack(int amount) { return stack.copyWithCount(amount); }

    public ItemStack toStack() { return toStack(1); }
}
