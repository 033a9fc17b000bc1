/*
 * Defines the client model for the marker entity: a humanoid mesh with every cube grown by 0.1 on
 * all three axes, baked from the layer named by LAYER_LOCATION. MarkerRenderer bakes that layer
 * and hands the root part to the constructor, and animation adds nothing beyond the base class.
 */
package com.valtario.maptable.entity.client.MarkerEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public class MarkerModel extends EntityModel<MarkerRenderState> {

    public MarkerModel(ModelPart root) {
        super(root);
    }

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("maptable", ""), "main");

    @Override
    public void setupAnim(@NotNull MarkerRenderState state) {
        super.setupAnim(state);
    }

    public static LayerDefinition createBodyLayer() {
        // The second argument shifts no part up or down, and 64 by 64 is the texture sheet size
        // the UVs map onto.
        MeshDefinition meshdefinition = HumanoidModel.createMesh(new CubeDeformation(0.1F, 0.1F, 0.1F), 0.0F);
        return LayerDefinition.create(meshdefinition, 64, 64);
    }

}
