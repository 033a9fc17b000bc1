/*
 * Plain BlockItem subclass that passes its block and properties straight to the parent and adds
 * nothing else.
 */
package com.valtario.maptable.item.custom;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class MapBlockItem extends BlockItem {
    public MapBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
