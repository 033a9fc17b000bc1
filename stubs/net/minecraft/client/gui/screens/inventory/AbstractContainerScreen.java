// Stand-in for Minecraft's AbstractContainerScreen: places the menu's slots and sends slot clicks to the server.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> {
    protected final T menu;
    protected Minecraft minecraft;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    public int width;
    public int height;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        this.menu = menu;
    }

    public T getMenu() { return menu; }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Where a slot's top-left corner is on the screen. */
    public int[] slotPosition(Slot slot) {
        return new int[] {leftPos + slot.x, topPos + slot.y};
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks) {
        for (Slot slot : menu.slots) g.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
    }

    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        for (Slot slot : menu.slots) {
            int[] at = slotPosition(slot);
            if (e.x() >= at[0] - 1 && e.x() < at[0] + 17 && e.y() >= at[1] - 1 && e.y() < at[1] + 17) {
                ServerPlayer server = minecraft.player.server;
                // The click goes straight to the server player's open menu, where the game sends
                // it over the connection through the game mode.
                server.containerMenu.clicked(slot.index, e.button(), e.hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP, server);
                return true;
            }
        }
        return false;
    }

    /**
     * Release always returns false here; the game's screen ends slot drags on release.
     */
    public boolean mouseReleased(MouseButtonEvent e) { return false; }

    public void mouseMoved(double mouseX, double mouseY) {
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public void tick() { containerTick(); }

    protected void containerTick() {
    }
}
