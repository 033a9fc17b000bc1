/*
 * Draws the marker entity as a mob. Each frame the base renderer copies entity data into a new
 * MarkerRenderState, then draws MarkerModel, baked from its layer, with one fixed texture. The
 * shadow radius passed is zero, so no shadow is cast.
 */
package com.valtario.maptable.entity.client.MarkerEntity;

import com.valtario.maptable.entity.custom.MarkerEntity.MarkerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

public class MarkerRenderer extends MobRenderer<MarkerEntity, MarkerRenderState, MarkerModel> {
    public MarkerRenderer(EntityRendererProvider.Context context) {
        super(context, new MarkerModel(context.bakeLayer(MarkerModel.LAYER_LOCATION)), 0.0f);
    }

    @Override
    public @NonNull MarkerRenderState createRenderState() {
        return new MarkerRenderState();
    }

    @Override
    public @NonNull Identifier getTextureLocation(@NonNull MarkerRenderState state) {
        // Every state gets the same texture, so the marker's look never depends on entity data.
        return Identifier.fromNamespaceAndPath("maptable", "textures/entity/empty.png");
    }

    @Override
    public void extractRenderState(@NonNull MarkerEntity entity, @NonNull MarkerRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
    }
}
