// Stand-in for Minecraft's ItemModelGenerators (data generation).
package net.minecraft.client.data.models;

public class ItemModelGenerators {
}
