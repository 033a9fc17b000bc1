// Stand-in for Minecraft's LevelChunk: the block states of one 16x16 column of a level.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk extends ChunkAccess {
    /**
     * Fixed bounds; in Minecraft they come from the level's dimension type.
     */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;

    private final Level level;
    private final ChunkPos pos;
    private final Long2ObjectOpenHashMap<BlockState> states = new Long2ObjectOpenHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }

    public ChunkPos getPos() { return pos; }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos.asLong(), Blocks.AIR.defaultBlockState());
    }

    public void setBlockState(BlockPos pos, BlockState state) {
        states.put(pos.asLong(), state);
    }

    /** The Y of the topmost block that is not air in the column at chunk-local x and z. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            if (!getBlockState(new BlockPos(pos.x() * 16 + x, y, pos.z() * 16 + z)).isAir()) return y;
        }
        return MIN_Y - 1;
    }
}
