/*
 * Client screen for the marker's one-slot BlockInventoryMenu; it only passes its arguments to the
 * base container screen.
 */
package com.valtario.maptable.menu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The marker's icon slot above the player's inventory.
 */
public class MarkerScreen extends AbstractContainerScreen<BlockInventoryMenu> {
    public MarkerScreen(BlockInventoryMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
