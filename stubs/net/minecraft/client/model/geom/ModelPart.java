// Stand-in for Minecraft's ModelPart: a baked model's part names (nothing is drawn).
package net.minecraft.client.model.geom;

import java.util.Set;

public record ModelPart(Set<String> children) {
    public boolean hasChild(String name) { return children.contains(name); }
}
