// Stand-in for Minecraft's PlayerSkin: the skin texture a player's face is drawn from.
package net.minecraft.world.entity.player;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Identifier body) {
}
