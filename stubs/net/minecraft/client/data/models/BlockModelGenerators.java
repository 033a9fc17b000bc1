// Stand-in for Minecraft's BlockModelGenerators (data generation).
package net.minecraft.client.data.models;

public class BlockModelGenerators {
}
