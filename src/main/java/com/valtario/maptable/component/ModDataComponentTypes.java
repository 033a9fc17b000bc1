/*
 * Registers the one data component the mod puts on linked maps, a free-form CompoundTag under
 * maptable:mapdata that is saved with the stack and sent to clients. MapBlock writes TableX,
 * TableY, TableZ, ViewerPos and Upgrades into it, and the tests also read TargetX, TargetZ,
 * ShowCoords and DirectionToggled.
 */
package com.valtario.maptable.component;

import com.valtario.maptable.MapTable;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponentTypes {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, MapTable.MODID);

    /**
     * The linked map's link, target and beam state; saved with the stack and sent to clients.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompoundTag>> MAPDATA =
            DATA_COMPONENT_TYPES.register("mapdata", () -> DataComponentType.<CompoundTag>builder()
                    .persistent(CompoundTag.CODEC)
                    .networkSynchronized(ByteBufCodecs.COMPOUND_TAG)
                    .build());

    public static void register(IEventBus eventBus) {
        DATA_COMPONENT_TYPES.register(eventBus);
    }
}
