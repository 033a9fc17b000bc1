// Stand-in for Minecraft's ChunkPos: chunk coordinates and their long key.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public long pack() {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public static ChunkPos unpack(long key) {
        return new ChunkPos((int) key, (int) (key >>> 32));
    }
}
