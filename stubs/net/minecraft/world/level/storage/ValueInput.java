// Stand-in for Minecraft's ValueInput: named values read back through codecs when loading.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.Optional;

public record ValueInput(Map<String, Object> values) {
    public <T> Optional<T> read(String key, Codec<T> codec) {
        return Optional.ofNullable(values.get(key)).map(codec::decode);
    }
}
