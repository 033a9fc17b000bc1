/*
 * Keeps a per-level cache of top-down map colours in the MAP_CHUNKS attachment, one 256-entry
 * pixel array per chunk. Chunk load, chunk unload and entity block placement each fill in a chunk
 * only when it has no entry yet; if the level is a sub-level, its id is also noted. LOADED_CHUNKS
 * tracks loaded positions, and every 200 server ticks each tracked position loaded in a level is
 * redrawn, overwriting the cache.
 */
package com.valtario.maptable.events;

import com.valtario.maptable.attachments.ModAttachments;
import com.valtario.maptable.records.MapChunkAttachment;

import dev.ryanhcode.sable.companion.SubLevelAccess;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "maptable")
public class ChunkLoadEvents {

    /**
     * Keyed by ChunkPos alone, without the level, so one entry covers that position in every
     * dimension. A concurrent set can be read and changed without extra locking.
     */
    public static final Set<ChunkPos> LOADED_CHUNKS = ConcurrentHashMap.newKeySet();

    @SubscribeEvent
    public static void chunkLoadEvent(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel slevel)) return;

        // The work is queued as a server task rather than done inside the load event, so the chunk
        // is checked and read only when that task runs.
        slevel.getServer().execute(() -> {
            if (!(event.getChunk() instanceof LevelChunk chunk)) return;

            // Always track loaded chunks
            LOADED_CHUNKS.add(chunk.getPos());
            ChunkPos pos = chunk.getPos();
            long key = pos.pack();

            MapChunkAttachment att = slevel.getData(ModAttachments.MAP_CHUNKS);
            // Only a chunk with no cached pixels is rendered here; cached chunks wait for the
            // periodic refresh in chunkTick.
            if (!att.chunkPixels.containsKey(key)) {
                int[] pixels = generatePixelsForChunk(chunk);
                att.chunkPixels.put(key, pixels);
                if (slevel instanceof SubLevelAccess sub) att.chunkSubLevel.put(key, sub.getUniqueId());
                slevel.setData(ModAttachments.MAP_CHUNKS, att);
            }
        });
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel slevel)) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        // The chunk is dropped from the refresh set unless another level still has it loaded, but
        // its last pixels stay cached in the attachment.
        boolean loadedElsewhere = false;
        for (ServerLevel other : slevel.getServer().getAllLevels())
            if (other != slevel && other.getChunkSource().getChunkNow(chunk.getPos().x(), chunk.getPos().z()) != null) loadedElsewhere = true;
        if (!loadedElsewhere) LOADED_CHUNKS.remove(chunk.getPos());

        ChunkPos pos = chunk.getPos();
        long key = pos.pack();

        MapChunkAttachment att = slevel.getData(ModAttachments.MAP_CHUNKS);

        // Pixels are taken before the chunk goes, for a chunk that never got an entry on load.
        if (!att.chunkPixels.containsKey(key))
        {
            int[] pixels = generatePixelsForChunk(chunk);
            att.chunkPixels.put(key, pixels);
            if (slevel instanceof SubLevelAccess sub) att.chunkSubLevel.put(key, sub.getUniqueId());
            slevel.setData(ModAttachments.MAP_CHUNKS, att);
        }
    }

    @SubscribeEvent
    public static void onBlockChange(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel slevel)) return;

        if (!(event.getLevel().getChunk(event.getPos()) instanceof LevelChunk chunk)) return;

        ChunkPos pos = chunk.getPos();
        long key = pos.pack();

        MapChunkAttachment att = slevel.getData(ModAttachments.MAP_CHUNKS);

        // A placement only fills a missing entry; a chunk already cached keeps its old pixels
        // until chunkTick redraws it.
        if (!att.chunkPixels.containsKey(key))
        {
            int[] pixels = generatePixelsForChunk(chunk);
            att.chunkPixels.put(key, pixels);
            if (slevel instanceof SubLevelAccess sub) att.chunkSubLevel.put(key, sub.getUniqueId());
            slevel.setData(ModAttachments.MAP_CHUNKS, att);
        }
    }

    @SubscribeEvent
    public static void chunkTick(ServerTickEvent.Post event)
    {
        // Only run every 200 ticks (10 seconds)
        if (event.getServer().getTickCount() % 200 != 0) return;
        // Iterate over all worlds
        for (ServerLevel slevel : event.getServer().getAllLevels()) {

            MapChunkAttachment att = slevel.getData(ModAttachments.MAP_CHUNKS);

            // getChunkNow returns null when the position is not loaded in this level, so positions
            // tracked for other dimensions are skipped.
            for (ChunkPos pos : LOADED_CHUNKS) {
                LevelChunk chunk = slevel.getChunkSource().getChunkNow(pos.x(), pos.z());
                if (chunk == null) continue;
                long key = pos.pack();
                int[] pixels = generatePixelsForChunk(chunk);

                // Entries are overwritten here without touching chunkSubLevel.
                att.chunkPixels.put(key, pixels);
            }

            // The attachment is written back for every level on each refresh, even when no chunk
            // matched.
            slevel.setData(ModAttachments.MAP_CHUNKS, att);
        }
    }

    public static int[] generatePixelsForChunk(LevelChunk chunk) {
        int[] pixels = new int[16 * 16];
        ChunkPos cpos = chunk.getPos();
        // Chunk (-2, 5) starts at world x -32, z 80.
        int baseX = cpos.x() * 16;
        int baseZ = cpos.z() * 16;

        BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();

        for (int x = 0; x < 16; x++) {
            int worldX = baseX + x;
            for (int z = 0; z < 16; z++) {
                int worldZ = baseZ + z;
                // Column coordinates here are local, 0 to 15. The block is read at the height the
                // WORLD_SURFACE heightmap gives for that column.
                int worldY = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                mpos.set(worldX, worldY, worldZ);
                BlockState state = chunk.getBlockState(mpos);
                int color = state.getMapColor(chunk.getLevel(), mpos).col;
                // The array is row-major by z, so local x=3, z=2 lands at index 35. col holds only
                // RGB, so OR-ing in the alpha byte turns 0x123456 into 0xFF123456.
                pixels[z * 16 + x] = 0xFF000000 | color; // opaque
            }
        }

        return pixels;
    }

}
