/*
 * Draws a marker block entity by centering the baked MarkerModel on the block horizontally,
 * flipping it upright and turning it by FACING. It then draws the model through a cutout entity
 * buffer with no tint, inside a push/pop pair that restores the caller's pose.
 */
package com.valtario.maptable.block.entity.renderer;

import com.valtario.maptable.block.custom.MarkerBlock;
import com.valtario.maptable.block.entity.MarkerBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

public class MarkerBlockEntityRenderer
        implements BlockEntityRenderer<MarkerBlockEntity> {

    private final MarkerModel model;

    public MarkerBlockEntityRenderer(
            BlockEntityRendererProvider.Context ctx) {
        this.model = new MarkerModel(
                ctx.bakeLayer(MarkerModel.LAYER_LOCATION)
        );
    }

    @Override
    public void render(MarkerBlockEntity be, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer,
                       int light, int overlay) {

        poseStack.pushPose();
        // With no scale, a model point at y 1.5 units (24 pixels) maps to -1.5 + 1.5 = 0, the
        // block floor, after the flip below.
        poseStack.translate(0.5,1.5,0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees(180f));

        Direction facing = be.getBlockState().getValue(MarkerBlock.FACING);
        // Negated because the preceding X flip reverses turn direction. Facing east (toYRot 270)
        // passes -270, which turns the model 270 degrees in world space.
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));

        VertexConsumer vc =
                buffer.getBuffer(RenderType.entityCutout(MarkerModel.TEXTURE));

        model.renderToBuffer(poseStack, vc, light, overlay, 0xFFFFFFFF);

        poseStack.popPose();
    }
}
