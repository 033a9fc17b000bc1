/*
 * Stores map pixel colours as int arrays keyed by long chunk key, plus the sub-level UUID each
 * chunk came from, and defines a save codec. The codec writes only the pixel map, turning each key
 * into a decimal string and each array into an int list. Decoding parses the keys back and builds
 * through the map constructor, so chunkSubLevel is always empty after loading.
 */
package com.valtario.maptable.records;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongObjectBiConsumer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MapChunkAttachment {

    /**
     * Arrays are held by reference, so changing one in place changes what is saved next.
     */
    public final Long2ObjectOpenHashMap<int[]> chunkPixels = new Long2ObjectOpenHashMap<>();

    // The sub-level each chunk was mapped in, so its pixels can be dropped when it unloads
    public final Long2ObjectOpenHashMap<UUID> chunkSubLevel = new Long2ObjectOpenHashMap<>();

    public MapChunkAttachment() {}

    public MapChunkAttachment(Map<Long, int[]> pixels) {
        this.chunkPixels.putAll(pixels);
    }

    // Chunk keys are serialized as strings of their long value
    public static final MapCodec<MapChunkAttachment> CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    Codec.unboundedMap(
                            Codec.STRING,
                            Codec.INT.listOf()
                                    .xmap(list -> list.stream().mapToInt(i -> i).toArray(), arr -> Arrays.stream(arr).boxed().toList())
                    ).fieldOf("pixels").forGetter(att -> {
                        Map<String, int[]> map = new HashMap<>();
                        // The cast selects fastutil's primitive-key forEach; the key -5 is written
                        // as "-5".
                        att.chunkPixels.forEach((LongObjectBiConsumer<int[]>) (k, v) -> map.put(Long.toString(k), v));
                        return map;
                    })
            ).apply(instance, map -> {
                Long2ObjectOpenHashMap<int[]> pixels = new Long2ObjectOpenHashMap<>();
                // A key that is not a decimal long makes Long.parseLong throw
                // NumberFormatException.
                map.forEach((k, v) -> pixels.put(Long.parseLong(k), v));
                return new MapChunkAttachment(pixels);
            }));
}
