/*
 * Draws the map table block entity each frame by placing the baked MapTableModel in block space
 * and drawing it through a cutout entity buffer. The constructor bakes the model once. render
 * scales, shifts and flips the pose, turns it by the block's FACING, then draws, all inside a
 * push/pop pair so the caller's pose comes back unchanged.
 */
package com.valtario.maptable.block.entity.renderer;

import com.valtario.maptable.block.custom.MapBlock;
import com.valtario.maptable.block.entity.MapBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

public class MapTableBlockEntityRenderer implements BlockEntityRenderer<MapBlockEntity> {

    private final MapTableModel model;

    public MapTableBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.model = new MapTableModel(ctx.bakeLayer(MapTableModel.LAYER_LOCATION));
    }

    @Override
    public void render(MapBlockEntity be, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer,
                       int light, int overlay) {
    	poseStack.pushPose();

        //
        // 1. kis méret + POZITÍV irány
        //
        
        poseStack.scale(0.5f, 0.5f, 0.5f);
        
        // Coming after the half scale, this moves 0.5, 0.75, 0.5 blocks. With the flip below, the
        // Table part's pivot at 24 pixels (1.5 units) lands at -1.5 + 1.5 = 0, the block floor.
        poseStack.translate(1,1.5,1);
        
        poseStack.mulPose(Axis.XP.rotationDegrees(180));

        //
        // 3. block kitöltés (és FACING forgatás)
        //
        
        Direction facing = be.getBlockState().getValue(MapBlock.FACING);
        // Because this follows the X flip, a positive angle turns the model the opposite way in
        // world space. The block state must carry FACING, or getValue throws.
        poseStack.mulPose(Axis.YP.rotationDegrees(facing.toYRot()));
        
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutout(MapTableModel.TEXTURE));
        model.renderToBuffer(poseStack, vc, light, overlay, 0xFFFFFFFF);

        poseStack.popPose();
    }
}
