/*
 * Draws the marker model for an item stack with one fixed transform for every display context, and
 * the stack itself is never read. The model is baked from the client's entity models on first use
 * and cached in a field.
 */
package com.valtario.maptable.item.renderer;

import com.valtario.maptable.block.entity.renderer.MarkerModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class MarkerBlockItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Stays null until the first render call bakes it.
     */
    private MarkerModel markerModel;

    public MarkerBlockItemRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) {
        super(blockEntityRenderDispatcher, entityModelSet);
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        if (markerModel == null) {
            markerModel = new MarkerModel(
                    Minecraft.getInstance().getEntityModels().bakeLayer(MarkerModel.LAYER_LOCATION)
            );
        }
        poseStack.pushPose();
        // The negative Y and Z factors halve the model and mirror it on those two axes, turning it
        // over.
        poseStack.scale(0.5f, -0.5f, -0.5f);
        // This offset is applied after the scale, so in block units it moves by (0.5, 0.75, 0.25).
        poseStack.translate(1.0f, -1.5f, -0.5f);
        VertexConsumer vertexConsumer = buffer.getBuffer(markerModel.renderType(MarkerModel.TEXTURE));
        markerModel.renderToBuffer(poseStack, vertexConsumer, combinedLight, combinedOverlay);
        // Restores the caller's pose so the mirroring and offset do not leak into later draws.
        poseStack.popPose();
    }
}
