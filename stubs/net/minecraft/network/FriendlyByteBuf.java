// Stand-in for Minecraft's FriendlyByteBuf: the game's writers and readers over a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public void writeInt(int value) { source.writeInt(value); }

    public int readInt() { return source.readInt(); }

    public void writeLong(long value) { source.writeLong(value); }

    public long readLong() { return source.readLong(); }

    public void writeBoolean(boolean value) { source.writeBoolean(value); }

    public boolean readBoolean() { return source.readBoolean(); }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        // Minecraft's readVarInt throws past five bytes; this loop has no cap.
        for (int shift = 0; ; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void writeVarIntArray(int[] array) {
        writeVarInt(array.length);
        for (int value : array) writeVarInt(value);
    }

    public int[] readVarIntArray() {
        int[] array = new int[readVarInt()];
        for (int i = 0; i < array.length; i++) array[i] = readVarInt();
        return array;
    }

    public void writeBlockPos(BlockPos pos) { writeLong(pos.asLong()); }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    /**
     * No length limit here; Minecraft's writeUtf throws for strings longer than 32767 characters.
     */
    public void writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
    }

    public String readUtf() {
        byte[] bytes = new byte[readVarInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Tag types: 0 int, 1 boolean, 2 compound. */
    public void writeNbt(CompoundTag tag) {
        // A private layout, not the NBT binary format Minecraft's writeNbt produces.
        Map<String, Object> values = tag.toMap();
        writeVarInt(values.size());
        values.forEach((key, value) -> {
            writeUtf(key);
            switch (value) {
                case Integer i -> { source.writeByte(0); writeInt(i); }
                case Boolean b -> { source.writeByte(1); writeBoolean(b); }
                default -> { source.writeByte(2); writeNbt(CompoundTag.fromMap((Map<?, ?>) value)); }
            }
        });
    }

    public CompoundTag readNbt() {
        CompoundTag tag = new CompoundTag();
        for (int n = readVarInt(); n > 0; n--) {
            String key = readUtf();
            switch (source.readByte()) {
                case 0 -> tag.putInt(key, readInt());
                case 1 -> tag.putBoolean(key, readBoolean());
                default -> tag.put(key, readNbt());
            }
        }
        return tag;
    }
}
