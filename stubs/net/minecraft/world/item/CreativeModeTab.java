// Stand-in for Minecraft's CreativeModeTab: the tabs are known by key only.
package net.minecraft.world.item;

public class CreativeModeTab {
}
