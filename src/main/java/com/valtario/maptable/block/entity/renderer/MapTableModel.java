/*
 * Defines the fixed mesh for the map table. createBodyLayer builds a tree whose one root child,
 * Table, holds the bottle, feather, map sheet and frame parts on a 256 by 256 texture. The
 * renderer bakes that tree by LAYER_LOCATION and hands the root to the constructor, which looks
 * parts up by the same string names. Drawing Table draws its children too, and setupAnim poses
 * nothing, so every part keeps its baked pose.
 */
package com.valtario.maptable.block.entity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class MapTableModel<T extends Entity> extends EntityModel<T> {
	/**
	 * The key MapTableBlockEntityRenderer passes to bakeLayer to get this part tree.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("maptable", "maptablemodel"), "main");
    public static final ResourceLocation TEXTURE =
    ResourceLocation.fromNamespaceAndPath("maptable", "textures/block/mapblock.png");
	private final ModelPart Table;
	private final ModelPart Bottle;
	private final ModelPart Feather;
	private final ModelPart Map;
	private final ModelPart Table2;

	/**
	 * Names must match the strings in createBodyLayer exactly, or getChild throws, so renaming a
	 * part means changing both places. The four inner parts are looked up under Table, not the
	 * root.
	 */
	public MapTableModel(ModelPart root) {
		this.Table = root.getChild("Table");
		this.Bottle = Table.getChild("Bottle");
		this.Feather = Table.getChild("Feather");
		this.Map = Table.getChild("Map");
		this.Table2 = Table.getChild("Table2");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Table has no boxes and only acts as the shared pivot. Offsets are in pixels (1/16 unit),
		// so (26, 24, -16) becomes (1.625, 1.5, -1), and y 24 is the floor once the renderer flips
		// the model.
		PartDefinition Table = partdefinition.addOrReplaceChild("Table", CubeListBuilder.create(), PartPose.offset(26.0F, 24.0F, -16.0F));

		// Two boxes stacked in y: a 4-pixel cube from y -28 to -24, and a 2 by 4 by 2 piece from y
		// -30 to -26 above it.
		Table.addOrReplaceChild("Bottle", CubeListBuilder.create().texOffs(158, 86).addBox(-4.0F, -28.0F, -4.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.0F))
		.texOffs(178, 100).addBox(-2.95F, -30.0F, -2.9F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		// An empty group whose nine slivers all pivot on (-0.175, -34.1862, -1.35) and differ only
		// in box position and rotation, which is in radians. Moving the feather means changing
		// that offset on each of them.
		PartDefinition Feather = Table.addOrReplaceChild("Feather", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		Feather.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(178, 126).addBox(-0.3396F, -5.2716F, -0.3F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.175F, -34.1862F, -1.35F, -0.0872F, 0.0027F, 0.1177F));

		Feather.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(178, 122).addBox(1.2629F, -4.969F, -0.3F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.175F, -34.1862F, -1.35F, -3.0893F, -0.0699F, -2.1268F));

		Feather.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(178, 108).addBox(-1.3709F, -4.3585F, -0.3F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.175F, -34.1862F, -1.35F, -0.0781F, 0.0389F, 0.5483F));

		Feather.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(178, 118).addBox(-1.2977F, -2.7747F, -0.3F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.175F, -34.1862F, -1.35F, -0.0871F, 0.0057F, 0.1525F));

		Feather.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(178, 114).addBox(-0.2352F, -2.509F, -0.3F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.175F, -34.1862F, -1.35F, -3.0869F, -0.068F, -2.1617F));

		Feather.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(176, 92).addBox(-2.2325F, -0.9386F, -0.3F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.175F, -34.1862F, -1.35F, -0.0871F, -0.0046F, 0.0351F));

		Feather.addOrReplaceChild("cube_r7", CubeListBuilder.create().texOffs(176, 86).addBox(-1.4586F, -1.4499F, -0.3F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.175F, -34.1862F, -1.35F, -3.0953F, -0.074F, -2.0438F));

		Feather.addOrReplaceChild("cube_r8", CubeListBuilder.create().texOffs(174, 92).addBox(-1.2959F, -0.5877F, -0.3F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.175F, -34.1862F, -1.35F, -0.0852F, 0.0189F, 0.3046F));

		Feather.addOrReplaceChild("cube_r9", CubeListBuilder.create().texOffs(174, 86).addBox(-2.025F, 1.6362F, -0.3F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.175F, -34.1862F, -1.35F, -0.0873F, 0.0F, 0.0873F));

		// Its single 52 by 2 by 26 sheet is tilted 0.5585 rad, about 32 degrees, around X.
		PartDefinition Map = Table.addOrReplaceChild("Map", CubeListBuilder.create(), PartPose.offset(0.0F, -22.05F, 5.0F));

		Map.addOrReplaceChild("cube_r10", CubeListBuilder.create().texOffs(32, 56).addBox(-52.0F, -4.7F, -1.4F, 52.0F, 2.0F, 26.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.5585F, 0.0F, 0.0F));

		// Four 4 by 4 by 8 boxes sit at x -52 and -4 and at z -4 and -38, all shifted 34 pixels in
		// z by this pivot.
		PartDefinition Table2 = Table.addOrReplaceChild("Table2", CubeListBuilder.create().texOffs(172, 136).addBox(-52.0F, -4.0F, -4.0F, 4.0F, 4.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(172, 150).addBox(-52.0F, -4.0F, -38.0F, 4.0F, 4.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(172, 164).addBox(-4.0F, -4.0F, -38.0F, 4.0F, 4.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(180, 86).addBox(-4.0F, -4.0F, -4.0F, 4.0F, 4.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 34.0F));

		// Each of cube_r11 and cube_r12 pairs two bars at x -4 and -52, the same 52-pixel span as
		// the map sheet. They are tilted by -1.1301 and 1.1476 rad, roughly -65 and 66 degrees.
		Table2.addOrReplaceChild("cube_r11", CubeListBuilder.create().texOffs(106, 98).addBox(-4.0F, -4.0F, -29.0F, 4.0F, 4.0F, 32.0F, new CubeDeformation(0.0F))
		.texOffs(32, 98).addBox(-52.0F, -4.0F, -29.0F, 4.0F, 4.0F, 32.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -3.9F, -5.4F, -1.1301F, 0.0F, 0.0F));

		Table2.addOrReplaceChild("cube_r12", CubeListBuilder.create().texOffs(102, 136).addBox(-4.0F, -4.0F, -4.05F, 4.0F, 4.0F, 30.0F, new CubeDeformation(0.0F))
		.texOffs(32, 136).addBox(-52.0F, -4.0F, -4.05F, 4.0F, 4.0F, 30.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -4.65F, -29.0F, 1.1476F, 0.0F, 0.0F));

		// This uses the same 0.5585 rad tilt and 22.05-pixel height as Map, but is 2 pixels wider
		// on each side (x -54 to 2). cube_r14 shares the pivot at a near-flat -0.0175 rad.
		Table2.addOrReplaceChild("cube_r13", CubeListBuilder.create().texOffs(32, 20).addBox(-54.0F, -4.0F, -4.0F, 56.0F, 4.0F, 30.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -22.05F, -29.0F, 0.5585F, 0.0F, 0.0F));

		Table2.addOrReplaceChild("cube_r14", CubeListBuilder.create().texOffs(32, 86).addBox(-54.0F, -1.75F, -9.3F, 56.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -22.05F, -29.0F, -0.0175F, 0.0F, 0.0F));

		// UVs come from dividing each texOffs by these sizes, so they must equal the real sheet
		// dimensions.
		return LayerDefinition.create(meshdefinition, 256, 256);
	}

	/**
	 * No part is moved per frame.
	 */
	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	/**
	 * Drawing Table recurses into every child under the renderer's pose. The 0xFFFFFFFF color from
	 * the renderer applies no tint.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int light, int overlay, int color) {
		Table.render(poseStack, vertexConsumer, light, overlay, color);
	}
}
