// Stand-in for NeoForge's EntityAttributeCreationEvent: collects the attributes of mods' entity types.
package net.neoforged.neoforge.event.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    public final Map<EntityType<?>, AttributeSupplier> attributes = new HashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier map) {
        // This stub accepts types that already have vanilla attributes; NeoForge rejects those
        // too.
        if (attributes.putIfAbsent(type, map) != null) throw new IllegalStateException("Duplicate attributes for " + type);
    }
}
