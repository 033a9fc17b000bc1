/*
 * A Mob subclass with no behaviour of its own; createAttributes returns the base mob attribute
 * set, which the load test expects registered for the MARKER type.
 */
package com.valtario.maptable.entity.custom.MarkerEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class MarkerEntity extends Mob {
    public MarkerEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes();
    }
}
