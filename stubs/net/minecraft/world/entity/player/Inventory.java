// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar) and the off hand at 36.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container, Iterable<ItemStack> {
    /**
     * The game numbers the off hand 40, after armour slots 36-39.
     */
    public static final int OFFHAND_SLOT = 36;

    public final Player player;
    private final List<ItemStack> items;
    public int selected;

    public Inventory(Player player) {
        this(player, new ArrayList<>(Collections.nCopies(37, ItemStack.EMPTY)));
    }

    /** An inventory over another's slots: the client player's copy (the stand-in for inventory sync). */
    public Inventory(Player player, List<ItemStack> items) {
        this.player = player;
        this.items = items;
    }

    public List<ItemStack> items() { return items; }

    @Override
    public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override
    public Iterator<ItemStack> iterator() { return items.iterator(); }
}
