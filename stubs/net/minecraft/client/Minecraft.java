// Stand-in for Minecraft's client: its level, player, screen, font and textures.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

/**
 * Screens are always initialised at a fixed 480 by 270 here, unlike the game, which uses the
 * window's GUI-scaled size.
 */
public class Minecraft {
    /** The GUI-scaled size of a 1920x1080 window at GUI scale 4. */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;

    private static Minecraft instance;

    public final ClientLevel level;
    public final AbstractClientPlayer player;
    public final Font font = new Font();
    public AbstractContainerScreen<?> screen;
    private final TextureManager textureManager = new TextureManager();

    public Minecraft(ClientLevel level, AbstractClientPlayer player) {
        this.level = level;
        this.player = player;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public TextureManager getTextureManager() { return textureManager; }

    public void setScreen(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
