/*
 * Registers the marker entity type through a deferred register that the mod constructor attaches
 * to the mod bus.
 */
package com.valtario.maptable.entity;

import com.valtario.maptable.MapTable;
import com.valtario.maptable.entity.custom.MarkerEntity.MarkerEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, MapTable.MODID);
    /**
     * The hitbox is 0.6 blocks wide and 1.75 tall in the MISC category; the resource key given to
     * build repeats the registered name "markerentity", and the two must stay equal so the type's
     * key matches its registry entry.
     */
    public static final Supplier<EntityType<MarkerEntity>> MARKER =
            ENTITY_TYPES.register("markerentity", () -> EntityType.Builder.of(MarkerEntity::new, MobCategory.MISC)
            .sized(0.6f, 1.75f)
            .build(ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MapTable.MODID, "markerentity"))));

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
