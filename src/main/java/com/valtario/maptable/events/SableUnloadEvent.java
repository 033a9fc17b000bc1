/*
 * Listens for level unloads and, when the unloading level is a Sable sub-level with a non-null
 * unique id, removes that sub-level's map chunks from the MAP_CHUNKS attachment of every server
 * level. In that attachment, chunkSubLevel maps a long chunk key to its owning sub-level id, and
 * chunkPixels holds pixel data under the same keys, so both maps are cleaned together.
 */
package com.valtario.maptable.events;

import com.valtario.maptable.attachments.ModAttachments;
import com.valtario.maptable.records.MapChunkAttachment;

import dev.ryanhcode.sable.companion.SubLevelAccess;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;

@EventBusSubscriber(modid = "maptable")
public class SableUnloadEvent {
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        LevelAccessor accessor = event.getLevel();
        // Only sub-levels carry an id to match against, so any other level unload stops here.
        if(!(accessor instanceof SubLevelAccess sub)) return;
        UUID id = sub.getUniqueId();
        if(id == null) return;
        handleSubLevelDestruction(id, accessor.getServer());
    }

    // Drops every map chunk (and its pixels) that belonged to the destroyed sub-level
    private static void handleSubLevelDestruction(UUID destroyedId, MinecraftServer server) {
        // Ownership entries are not tied to the unloading level itself, so the attachment of every
        // server level is scanned.
        for(ServerLevel world : server.getAllLevels()) {
            MapChunkAttachment att = world.getData(ModAttachments.MAP_CHUNKS);
            att.chunkSubLevel.long2ObjectEntrySet().removeIf(entry -> {
                UUID id = entry.getValue();
                if (destroyedId.equals(id)) {
                    long key = entry.getLongKey();
                    // The pixel data shares the chunk key, so it is dropped in the same pass;
                    // returning true then removes the ownership entry itself.
                    att.chunkPixels.remove(key);
                    return true;
                }
                return false;
            });
            // The attachment was edited in place, and the same instance is set back on the level
            // afterwards.
            world.setData(ModAttachments.MAP_CHUNKS, att);
        }
    }
}
