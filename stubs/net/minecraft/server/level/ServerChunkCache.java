// Stand-in for Minecraft's ServerChunkCache: the chunks a server level has loaded.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    public final Long2ObjectOpenHashMap<LevelChunk> loaded = new Long2ObjectOpenHashMap<>();

    /** Never loads: a chunk that is not loaded gives null. */
    @Nullable
    public LevelChunk getChunkNow(int x, int z) {
        return loaded.get(new ChunkPos(x, z).pack());
    }
}
