// Stand-in for Minecraft's BlockState: a block's one state.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.BlockBehaviour;
import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block block) {
        super(block);
    }
}
