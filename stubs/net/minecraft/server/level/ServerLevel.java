// Stand-in for Minecraft's ServerLevel; attachments with a sync codec reach the client level through it.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The client's copy of this level, where synced attachments arrive; null without a client. */
    @Nullable
    public ClientLevel client;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public boolean isClientSide() { return false; }

    @Override
    public MinecraftServer getServer() { return server; }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    @Override
    public List<ServerPlayer> players() { return players; }

    @Override
    public <T> void setData(AttachmentType<T> type, T value) {
        super.setData(type, value);
        syncData(type);
    }

    /**
     * Copies straight into the linked client level within the call, where NeoForge sends a packet
     * that arrives later.
     */
    public <T> void syncData(AttachmentType<T> type) {
        if (client == null || type.syncCodec() == null) return;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        type.syncCodec().encode(buf, getData(type));
        client.setData(type, type.syncCodec().decode(buf));
    }
}
