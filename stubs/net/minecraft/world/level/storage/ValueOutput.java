// Stand-in for Minecraft's ValueOutput: named values written through codecs when saving.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueOutput {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public <T> void store(String key, Codec<T> codec, T value) {
        values.put(key, codec.encode(value));
    }
}
