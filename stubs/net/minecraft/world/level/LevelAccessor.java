// Stand-in for Minecraft's LevelAccessor.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.chunk.ChunkAccess;

public interface LevelAccessor {
    ChunkAccess getChunk(BlockPos pos);

    @Nullable
    MinecraftServer getServer();
}
