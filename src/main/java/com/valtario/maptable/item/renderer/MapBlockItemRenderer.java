/*
 * Draws the map table model for an item stack and picks a pose offset from the display context.
 * The model is baked from the client's entity models on the first render call and reused after
 * that. Each call pushes a pose, shrinks it to a quarter, applies a per-context shift and flip,
 * renders with the model's texture, then pops the pose.
 */
package com.valtario.maptable.item.renderer;

import com.valtario.maptable.block.entity.renderer.MapTableModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class MapBlockItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Stays null until the first renderByItem call, which bakes and caches it.
     */
    private MapTableModel model;

    public MapBlockItemRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) {
        super(blockEntityRenderDispatcher, entityModelSet);
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        if (model == null) {
            model = new MapTableModel(
                    Minecraft.getInstance().getEntityModels().bakeLayer(MapTableModel.LAYER_LOCATION)
            );
        }

        poseStack.pushPose();
        // Translations below run in this scaled space, so a shift of 2.0 moves only 0.5 block
        // units.
        poseStack.scale(0.25f, 0.25f, 0.25f);

        // The hand and GUI cases flip the model 180 degrees around X, while GROUND and FIXED leave
        // it upright.
        switch (transformType) {
            case THIRD_PERSON_RIGHT_HAND:
                poseStack.translate(0.5, 2.0, 2.0); // Adjust position
                poseStack.mulPose(Axis.XP.rotationDegrees(180));
                break;
            case THIRD_PERSON_LEFT_HAND:
                poseStack.translate(3.0, 4.0, 2.0); // Adjust position
                poseStack.mulPose(Axis.XP.rotationDegrees(180));
                break;
            case FIRST_PERSON_RIGHT_HAND:
                poseStack.translate(2.0f, 0.75f, 0.25f); // Adjust position
                poseStack.mulPose(Axis.XP.rotationDegrees(180));
                break;
            case FIRST_PERSON_LEFT_HAND:
                poseStack.translate(0.25f, 0.25f, 0.25f); // Adjust position
                poseStack.mulPose(Axis.XP.rotationDegrees(180));
                break;
            case GUI:
                poseStack.translate(2.0f, 1.5f, 1.5f);
                poseStack.mulPose(Axis.XP.rotationDegrees(180));
                break;
            case GROUND:
                poseStack.translate(0.25, 0.25, 0.25);
                break;
            case FIXED:
                poseStack.translate(0.5, 0.5, 0.5);
                break;
            default:
                // Any other context scales by a quarter again, giving 1/16 overall, with no
                // translation.
                poseStack.scale(0.25f, 0.25f, 0.25f);
                break;
        }
        VertexConsumer vertexConsumer = buffer.getBuffer(model.renderType(MapTableModel.TEXTURE));
        model.renderToBuffer(poseStack, vertexConsumer, combinedLight, combinedOverlay);
        // Popping restores the caller's pose, so this call's scale and offsets do not carry into
        // later rendering.
        poseStack.popPose();
    }
}
