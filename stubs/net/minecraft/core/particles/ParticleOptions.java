// Stand-in for Minecraft's ParticleOptions: which particle to spawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
