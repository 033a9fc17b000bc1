// Stand-in for Minecraft's LivingEntityRenderState: what a renderer takes from an entity.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
    public double x;
    public double y;
    public double z;
}
