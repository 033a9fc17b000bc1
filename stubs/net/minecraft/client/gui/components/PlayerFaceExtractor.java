// Stand-in for Minecraft's PlayerFaceExtractor: draws the face square of a player's skin.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.PlayerSkin;

public class PlayerFaceExtractor {
    public static void extractRenderState(GuiGraphicsExtractor g, PlayerSkin skin, int x, int y, int size) {
        // Only the face square; Minecraft also draws the hat layer.
        g.blit(skin.body(), x, y, x + size, y + size, 0.125f, 0.25f, 0.125f, 0.25f);
    }
}
