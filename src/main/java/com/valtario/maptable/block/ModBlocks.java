/*
 * Registers the map table and marker blocks through a deferred block register, and for each one
 * queues a block item of a custom class in ModItems.MOD_ITEMS under the same name. The block and
 * item objects are built later, when their registries fire, which only happens once register has
 * added BLOCKS to the mod event bus and MOD_ITEMS is registered as well.
 */
package com.valtario.maptable.block;

import com.valtario.maptable.MapTable;
import com.valtario.maptable.block.custom.MapBlock;
import com.valtario.maptable.block.custom.MarkerBlock;
import com.valtario.maptable.item.ModItems;
import com.valtario.maptable.item.custom.MapBlockItem;
import com.valtario.maptable.item.custom.MarkerBlockItem;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MapTable.MODID);

    /**
     * Static fields initialise in textual order, so BLOCKS must stay declared above these calls or
     * registerBlock would use a null register.
     */
    public static final DeferredBlock<Block> MAP_BLOCK = registerBlock("mapblock", MapBlock::new, MapBlockItem::new);
    public static final DeferredBlock<Block> MARKER_BLOCK = registerBlock("markerblock", MarkerBlock::new, MarkerBlockItem::new);

    /**
     * Registers the block and, under the same name in ModItems, its block item.
     */
    private static DeferredBlock<Block> registerBlock(String name, Function<BlockBehaviour.Properties, Block> block,
                                                      BiFunction<Block, Item.Properties, BlockItem> item) {
        // Each block's properties start with the wood map colour before the constructor reference
        // receives them.
        DeferredBlock<Block> registered = BLOCKS.registerBlock(name, block, props -> props.mapColor(MapColor.WOOD));
        // The item supplier runs only when items register, after the block exists, so
        // registered.get() is valid there; setId gives the properties the same key the item is
        // registered under, e.g. maptable:mapblock.
        ModItems.MOD_ITEMS.register(name, () -> item.apply(registered.get(), new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MapTable.MODID, name)))));
        return registered;
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
