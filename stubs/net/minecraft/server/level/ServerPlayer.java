// Stand-in for Minecraft's ServerPlayer: opening a menu builds the client's menu from the bytes written
// for it and opens the screen registered for its type (the stand-in for the open-screen packet).
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ServerPlayer extends Player {
    /** This player's client copy; null for a player with no client. */
    public AbstractClientPlayer client;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // Unlike the game, a menu already open is replaced without being closed first.
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        if (client == null) return;
        MenuType<?> type = containerMenu.getType();
        client.containerMenu = type.create(containerCounter, client.getInventory(), buf);
        if (Minecraft.getInstance().player == client)
            Minecraft.getInstance().setScreen(MenuScreens.create(type, client.containerMenu, client.getInventory(), provider.getDisplayName()));
    }
}
