// Stand-in for Minecraft's EntityRenderer: fills a render state from an entity (nothing is drawn).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends LivingEntityRenderState> {
    public abstract S createRenderState();

    public abstract Identifier getTextureLocation(S state);

    public void extractRenderState(T entity, S state, float partialTicks) {
        // partialTicks ignored; Minecraft interpolates the position.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
    }
}
