// Stand-in for Minecraft's client players: the client copy of a server player, sharing its inventory
// and the messages it is shown (the stand-in for inventory and chat sync).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;

public class AbstractClientPlayer extends Player {
    /** The server side of this player, where the client's clicks go (the stand-in for the connection). */
    public final ServerPlayer server;

    public AbstractClientPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.getName().getString());
        this.server = server;
        this.inventory = new Inventory(this, server.getInventory().items());
        this.overlayMessages = server.overlayMessages;
        this.systemMessages = server.systemMessages;
        server.client = this;
        level.players().add(this);
    }

    @Override
    public double getX() { return server.getX(); }

    @Override
    public double getY() { return server.getY(); }

    @Override
    public double getZ() { return server.getZ(); }

    /** The client's own player (the game's LocalPlayer) is the one the client was started with. */
    @Override
    public boolean isLocalPlayer() { return Minecraft.getInstance().player == this; }

    public PlayerSkin getSkin() {
        // The id comes from the name; Minecraft looks the skin up by profile.
        return new PlayerSkin(Identifier.withDefaultNamespace("skins/" + getName().getString()));
    }
}
