/*
 * Registers two data attachment types, one mapping long keys to pixel arrays and one holding a
 * list of position and item pairs. Each type gets a fresh default instance per holder, a codec for
 * saving with that holder, and a hand-written stream codec for syncing to clients. Both stream
 * codecs write a count followed by that many entries and read them back in the same order, so a
 * change to either side must be mirrored on the other.
 */
package com.valtario.maptable.attachments;

import com.valtario.maptable.records.MapChunkAttachment;
import com.valtario.maptable.records.WaypointAttachment;
import com.valtario.maptable.records.WaypointRecord;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "maptable");

    /**
     * Layout: an int count, then per entry the long key and the array as a VarInt length plus
     * VarInt values; one key with pixels {3, 300} takes 4 + 8 + 1 + 1 + 2 = 16 bytes.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, MapChunkAttachment> MAP_CHUNK_STREAM_CODEC =
            StreamCodec.of(
                    (buf, att) -> {
                        Long2ObjectOpenHashMap<int[]> map = att.chunkPixels;
                        buf.writeInt(map.size());
                        for (Long2ObjectMap.Entry<int[]> e : map.long2ObjectEntrySet()) {
                            buf.writeLong(e.getLongKey());
                            buf.writeVarIntArray(e.getValue());
                        }
                    },
                    buf -> {
                        MapChunkAttachment att = new MapChunkAttachment();
                        // Decoding fills a new attachment; a count of zero or less leaves its map
                        // empty, and a repeated key keeps the last array read.
                        int n = buf.readInt();
                        for (int i = 0; i < n; i++) {
                            long key = buf.readLong();
                            int[] pixels = buf.readVarIntArray();
                            att.chunkPixels.put(key, pixels);
                        }
                        return att;
                    }
            );

    private static final StreamCodec<RegistryFriendlyByteBuf, WaypointAttachment> WAYPOINT_STREAM_CODEC =
            StreamCodec.of(
                    (buf, att) -> {
                        List<WaypointRecord> ways = att.waypoints;
                        // Items go through the registry-aware ItemStack codec, which is why both
                        // codecs use RegistryFriendlyByteBuf.
                        buf.writeInt(ways.size());
                        for (WaypointRecord w : ways) {
                            buf.writeBlockPos(w.pos());
                            ItemStack.STREAM_CODEC.encode(buf, w.item());
                        }
                    },
                    buf -> {
                        WaypointAttachment att = new WaypointAttachment();
                        int n = buf.readInt();
                        for (int i = 0; i < n; i++) {
                            BlockPos pos = buf.readBlockPos();
                            ItemStack item = ItemStack.STREAM_CODEC.decode(buf);
                            // Waypoints are appended in the order written, so the client list
                            // keeps the server's order.
                            att.waypoints.add(new WaypointRecord(pos, item));
                        }
                        return att;
                    }
            );

    /**
     * The builder lambda runs at registration, after this class is initialized, so the stream
     * codec passed to sync is already set.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<MapChunkAttachment>> MAP_CHUNKS =
            ATTACHMENTS.register("map_chunks", () ->
                    AttachmentType.builder(() -> new MapChunkAttachment())
                            .serialize(MapChunkAttachment.CODEC)
                            .sync(MAP_CHUNK_STREAM_CODEC)
                            .build()
            );

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<WaypointAttachment>> WAYPOINTS =
            ATTACHMENTS.register("waypoints", () ->
                    AttachmentType.builder(() -> new WaypointAttachment())
                            .serialize(WaypointAttachment.CODEC)
                            .sync(WAYPOINT_STREAM_CODEC)
                            .build()
            );

    public static void register(IEventBus eventBus) {
        ATTACHMENTS.register(eventBus);
    }
}
