// Stand-in for NeoForge's ItemStacksResourceHandler: a fixed number of item stacks, saved with a block entity.
package net.neoforged.neoforge.transfer.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemStacksResourceHandler {
    private final List<ItemStack> stacks;

    public ItemStacksResourceHandler(int size) {
        this.stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public int size() { return stacks.size(); }

    public ItemResource getResource(int index) { return ItemResource.of(stacks.get(index)); }

    public int getAmountAsInt(int index) { return stacks.get(index).getCount(); }

    public void set(int index, ItemResource resource, int amount) {
        ItemStack previous = stacks.set(index, resource.toStack(amount));
        onContentsChanged(index, previous);
    }

    protected void onContentsChanged(int index, ItemStack previousContents) {
    }

    public List<ItemStack> copyToList() {
        return stacks.stream().map(ItemStack::copy).toList();
    }

    public void serialize(ValueOutput output) {
        output.store("Items", ItemStack.CODEC.listOf(), stacks);
    }

    public void deserialize(ValueInput input) {
        input.read("Items", ItemStack.CODEC.listOf()).ifPresent(list -> {
            for (int i = 0; i < stacks.size() && i < list.size(); i++) stacks.set(i, list.get(i));
        });
    }
}
