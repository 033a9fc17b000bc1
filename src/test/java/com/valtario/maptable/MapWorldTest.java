/*
 * Tests the chunk map data kept as a level attachment. The first test checks that loaded chunks
 * get a 256-entry ARGB pixel array on the server and client after one tick, and that later block
 * changes appear only at a periodic refresh. It also checks that unloading a chunk maps it
 * straight away and that a save and reload keeps the pixels on both sides. The other tests cover
 * the saved-form codec and which unloaded levels lose their mapped chunks.
 */
package com.valtario.maptable;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtario.maptable.attachments.ModAttachments;
import com.valtario.maptable.records.MapChunkAttachment;

import dev.ryanhcode.sable.companion.SubLevelAccess;

import host.GameHost;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.MapColor;

import org.junit.jupiter.api.Test;

class MapWorldTest {
    /**
     * Map colours with the alpha byte forced to FF, which is how the stored pixels are compared in
     * these assertions.
     */
    private static final int STONE = 0xFF000000 | MapColor.STONE.col;
    private static final int GRASS = 0xFF000000 | MapColor.GRASS.col;

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh server, level and
     * player.
     */
    private final GameHost host = GameHost.start();

    /**
     * Looks the chunk up by its packed ChunkPos in the level's map attachment; this gives null
     * when the chunk was never mapped on that level.
     */
    private static int[] pixels(Level level, int cx, int cz) {
        return level.getData(ModAttachments.MAP_CHUNKS).chunkPixels.get(new ChunkPos(cx, cz).pack());
    }

    @Test
    void loadedChunksAreMappedSyncedRefreshedAndSaved() {
        Play.floor(host.level, 0, 0, Blocks.STONE, 60);
        // Grass sits above the stone floor at column x 3, z 5, so the highest block sets the
        // colour. Index 5 * 16 + 3 = 83 becomes grass, while the swapped index 3 * 16 + 5 = 53
        // stays stone, which pins the layout as z * 16 + x.
        host.level.setBlock(new BlockPos(3, 70, 5), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        Play.floor(host.level, 1, 0, Blocks.GRASS_BLOCK, 62);
        host.loadChunk(host.level, 0, 0);
        host.loadChunk(host.level, 1, 0);
        // Loading alone puts nothing on the client; mapping and syncing happen during the tick.
        assertEquals(null, pixels(host.clientLevel, 0, 0));
        host.tick();

        int[] first = pixels(host.clientLevel, 0, 0);
        assertEquals(256, first.length);
        assertEquals(STONE, first[0]);
        assertEquals(GRASS, first[5 * 16 + 3]);
        assertEquals(STONE, first[3 * 16 + 5]);
        assertTrue(Arrays.stream(pixels(host.clientLevel, 1, 0)).allMatch(c -> c == GRASS));

        // Added after mapping, so pixel (8, 8) stays stone until the refresh. The loop stops when
        // the tick count is 199 modulo 200; the change shows only after the next tick.
        host.level.setBlock(new BlockPos(8, 90, 8), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        while (host.server.getTickCount() % 200 != 199) host.tick();
        assertEquals(STONE, pixels(host.clientLevel, 0, 0)[8 * 16 + 8]);
        host.tick();
        assertEquals(GRASS, pixels(host.clientLevel, 0, 0)[8 * 16 + 8]);

        // Chunk (4, 4) is never loaded or ticked, yet its client pixels are grass right after the
        // unload, so unloading maps and syncs the chunk at once.
        Play.floor(host.level, 4, 4, Blocks.GRASS_BLOCK, 50);
        host.unloadChunk(host.level, 4, 4);
        assertEquals(GRASS, pixels(host.clientLevel, 4, 4)[0]);

        // The server copy taken before the reload must match both the reloaded server data and the
        // client's data.
        int[] before = pixels(host.level, 0, 0);
        host.saveAndReload();
        assertArrayEquals(before, pixels(host.level, 0, 0));
        assertArrayEquals(before, pixels(host.clientLevel, 0, 0));
    }

    @Test
    void savedChunkKeysMustBeNumbers() {
        // Chunk keys are parsed as numbers, so a word key such as north makes decoding throw
        // rather than be skipped.
        var saved = Map.<Object, Object>of("pixels", Map.of("north", List.of(1, 2)));
        assertThrows(NumberFormatException.class, () -> MapChunkAttachment.CODEC.decode(saved));
    }

    /**
     * A server level that reports a sub-level id; a null id is passed in one case to test levels
     * without one.
     */
    static class SubLevel extends ServerLevel implements SubLevelAccess {
        private final UUID id;

        SubLevel(MinecraftServer server, UUID id) {
            super(server);
            this.id = id;
        }

        @Override
        public UUID getUniqueId() { return id; }
    }

    /**
     * Registers the level with the host, which also makes its client copy, then floors chunk (2,
     * 3) with stone, loads it and ticks so it is mapped.
     */
    private ServerLevel explored(ServerLevel level) {
        host.addLevel(level);
        Play.floor(level, 2, 3, Blocks.STONE, 60);
        host.loadChunk(level, 2, 3);
        host.tick();
        return level;
    }

    @Test
    void unloadingASubLevelDropsItsChunks() {
        // The main level maps the same chunk, so the test can show that its copy survives the
        // sub-level's unload.
        Play.explore(host, 2, 3);
        ServerLevel sub = explored(new SubLevel(host.server, UUID.randomUUID()));
        ServerLevel noId = explored(new SubLevel(host.server, null));
        ServerLevel plain = explored(new ServerLevel(host.server));

        // Unloading a sub-level with a null id, or a level that is not a sub-level, keeps every
        // mapped copy, including the surviving sub-level and its client.
        host.unloadLevel(noId);
        host.unloadLevel(plain);
        for (Level level : List.of(host.level, sub, sub.client, noId, plain))
            assertEquals(STONE, pixels(level, 2, 3)[0]);

        // Only a sub-level with an id loses chunk (2, 3), on the server and on its client copy,
        // while the main level keeps its own.
        host.unloadLevel(sub);
        assertFalse(sub.getData(ModAttachments.MAP_CHUNKS).chunkPixels.containsKey(new ChunkPos(2, 3).pack()));
        assertFalse(sub.client.getData(ModAttachments.MAP_CHUNKS).chunkPixels.containsKey(new ChunkPos(2, 3).pack()));
        assertEquals(STONE, pixels(host.level, 2, 3)[0]);
    }
}
