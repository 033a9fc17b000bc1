/*
 * Block entity behind the map table: keeps the two upgrade slots that MapBlock reads when linking
 * and shows in its upgrade menu, and saves and loads them with the block.
 */
package com.valtario.maptable.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;

/**
 * Holds the map table's two upgrade slots.
 */
public class MapBlockEntity extends BlockEntity {
    /**
     * Marking the entity changed on every slot edit makes the new contents get written with the
     * chunk.
     */
    private final ItemStacksResourceHandler inventory = new ItemStacksResourceHandler(2) {
        @Override
        protected void onContentsChanged(int index, ItemStack previousContents) {
            setChanged();
        }
    };

    public MapBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MAP_BLOCK_ENTITY.get(), pos, state);
    }

    public ItemStacksResourceHandler getInventory() {
        return inventory;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Written after the base data and read back the same way in loadAdditional, which is how
        // upgrades survive a save and reload.
        inventory.serialize(output);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        inventory.deserialize(input);
    }
}
