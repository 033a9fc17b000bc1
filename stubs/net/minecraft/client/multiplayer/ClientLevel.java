// Stand-in for Minecraft's ClientLevel: blocks, block entities and entities come from the server level
// (the stand-in for chunk and entity sync); attachments, players and particles are its own.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    public record Particle(ParticleOptions options, double x, double y, double z) {
    }

    public ClientLevel(ServerLevel server) {
        this.server = server;
        server.client = this;
    }

    @Override
    public boolean isClientSide() { return true; }

    @Override
    public MinecraftServer getServer() { return null; }

    @Override
    public List<AbstractClientPlayer> players() { return players; }

    @Override
    public LevelChunk getChunk(int x, int z) { return server.getChunk(x, z); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return server.getEntitiesOfClass(type, area);
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // The velocity dx, dy, dz is dropped here; the game passes it on to the spawned particle.
        particles.add(new Particle(options, x, y, z));
    }
}
