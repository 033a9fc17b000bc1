// Stand-in for Minecraft's CompoundTag: named int, boolean and compound values.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
    public static final Codec<CompoundTag> CODEC = Codec.of(CompoundTag::toMap, value -> fromMap((Map<?, ?>) value));

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((k, v) -> map.put(k, v instanceof CompoundTag tag ? tag.toMap() : v));
        return map;
    }

    public static CompoundTag fromMap(Map<?, ?> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach((k, v) -> tag.values.put((String) k, v instanceof Map<?, ?> m ? fromMap(m) : v));
        return tag;
    }

    public void putInt(String key, int value) { values.put(key, value); }

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public void put(String key, CompoundTag value) { values.put(key, value); }

    /**
     * Only a stored int matches, while Minecraft's getInt also reads other numeric tags as int.
     */
    public Optional<Integer> getInt(String key) {
        return values.get(key) instanceof Integer i ? Optional.of(i) : Optional.empty();
    }

    public int getIntOr(String key, int defaultValue) { return getInt(key).orElse(defaultValue); }

    /**
     * Booleans are stored as Boolean objects here, while Minecraft stores them as byte tags.
     */
    public boolean getBooleanOr(String key, boolean defaultValue) {
        return values.get(key) instanceof Boolean b ? b : defaultValue;
    }

    public Optional<CompoundTag> getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }

    public CompoundTag copy() { return fromMap(toMap()); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag tag && tag.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
