// Stand-in for Minecraft's HumanoidModel: the humanoid mesh.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public class HumanoidModel {
    public static MeshDefinition createMesh(CubeDeformation deformation, float yOffset) {
        // yOffset is ignored here, unlike the game's mesh.
        MeshDefinition mesh = new MeshDefinition();
        for (String part : new String[] {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"})
            mesh.parts.put(part, deformation);
        return mesh;
    }
}
