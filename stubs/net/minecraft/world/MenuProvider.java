// Stand-in for Minecraft's MenuProvider: makes the server side of a menu.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);

    /**
     * The game's interface has no default title.
     */
    default Component getDisplayName() {
        return Component.literal("");
    }
}
