// Stand-in for NeoForge's ResourceHandlerSlot: a menu slot over one index of a resource handler.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ResourceHandlerSlot extends Slot {
    private final ItemStacksResourceHandler handler;
    private final IndexModifier modifier;
    private final int slotIndex;

    public interface IndexModifier {
        void set(int index, ItemResource resource, int amount);
    }

    public ResourceHandlerSlot(ItemStacksResourceHandler handler, IndexModifier modifier, int index, int x, int y) {
        super(null, index, x, y);
        this.handler = handler;
        this.modifier = modifier;
        this.slotIndex = index;
    }

    @Override
    public ItemStack getItem() {
        return handler.getResource(slotIndex).toStack(handler.getAmountAsInt(slotIndex));
    }

    @Override
    public void set(ItemStack stack) {
        modifier.set(slotIndex, ItemResource.of(stack), stack.getCount());
    }
}
