package com.valtario.maptable.menu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The map table's upgrade slots above the player's inventory.
 */
public class MapScreen2 extends AbstractContainerScreen<BlockInventoryMenu> {
    /**
     * Adds nothing to the base container screen. The layout comes from BlockInventoryMenu's slots.
     */
    public MapScreen2(BlockInventoryMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
