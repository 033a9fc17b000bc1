/*
 * Registers the block entity types for the map block and the marker block, each allowed on exactly
 * one block, and binds the register to the mod bus when the constructor calls register.
 */
package com.valtario.maptable.block.entity;

import com.valtario.maptable.MapTable;
import com.valtario.maptable.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MapTable.MODID);

    /**
     * The supplier calls ModBlocks.MAP_BLOCK.get() only at registration, which works because
     * blocks are registered before block entity types; the name given here becomes the saved id.
     */
    public static DeferredHolder<BlockEntityType<?>, BlockEntityType<MapBlockEntity>> MAP_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("mapblockentity",
                    () -> new BlockEntityType(MapBlockEntity::new, java.util.Set.of(ModBlocks.MAP_BLOCK.get())));

    public static DeferredHolder<BlockEntityType<?>, BlockEntityType<MarkerBlockEntity>> MARKER_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("markerblockentity",
                    () -> new BlockEntityType(MarkerBlockEntity::new, java.util.Set.of(ModBlocks.MARKER_BLOCK.get())));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
