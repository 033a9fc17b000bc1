// Stand-in for Minecraft's MeshDefinition: a model's named parts.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeshDefinition {
    public final Map<String, CubeDeformation> parts = new LinkedHashMap<>();
}
