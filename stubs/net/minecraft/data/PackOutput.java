// Stand-in for Minecraft's PackOutput: where data generation writes.
package net.minecraft.data;

public class PackOutput {
}
