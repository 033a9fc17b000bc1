// Stand-in for Minecraft's ItemStack: an item, a count and data components, with its codecs.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /** Carries id, count and the components that have a save codec; an empty stack is {count: 0}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("count", stack.getCount());
        // This codec accepts empty stacks, whereas Minecraft's ItemStack.CODEC refuses them and
        // leaves them to OPTIONAL_CODEC.
        if (stack.isEmpty()) return map;
        map.put("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        Map<String, Object> components = new LinkedHashMap<>();
        stack.components.forEach((type, value) -> {
            if (type.codec() != null)
                components.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), ((Codec) type.codec()).encode(value));
        });
        map.put("components", components);
        return map;
    }, value -> {
        Map<?, ?> map = (Map<?, ?>) value;
        int count = (Integer) map.get("count");
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse((String) map.get("id"))), count);
        ((Map<?, ?>) map.get("components")).forEach((id, v) -> {
            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse((String) id));
            stack.components.put(type, type.codec().decode(v));
        });
        return stack;
    });

    /** Carries id, count and the components that have a network codec. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        buf.writeVarInt(stack.getCount());
        // Minecraft's STREAM_CODEC throws on an empty stack, and only OPTIONAL_STREAM_CODEC writes
        // a count of 0, but this one writes it.
        if (stack.isEmpty()) return;
        buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
        Map<DataComponentType<?>, Object> synced = new LinkedHashMap<>(stack.components);
        synced.keySet().removeIf(type -> type.streamCodec() == null);
        buf.writeVarInt(synced.size());
        synced.forEach((type, v) -> {
            buf.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
            ((StreamCodec) type.streamCodec()).encode(buf, v);
        });
    }, buf -> {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(buf.readUtf())), count);
        for (int n = buf.readVarInt(); n > 0; n--) {
            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(buf.readUtf()));
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        return stack;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void shrink(int amount) { count -= amount; }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    /**
     * This reads only the item's default, whereas Minecraft reads the stack's own max_stack_size
     * component, so a stack with that component set gives a different answer here.
     */
    public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    @SuppressWarnings("unchecked")
    public <T> T get(Supplier<? extends DataComponentType<T>> type) {
        return (T) components.get(type.get());
    }

    public <T> void set(Supplier<? extends DataComponentType<T>> type, T value) {
        components.put(type.get(), value);
    }

    public <T> void remove(Supplier<? extends DataComponentType<T>> type) {
        components.remove(type.get());
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack split(int amount) {
        ItemStack part = copyWithCount(Math.min(amount, getCount()));
        shrink(part.getCount());
        return part;
    }
}
