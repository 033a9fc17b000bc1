// Stand-in for Minecraft's MouseButtonEvent: where a mouse button was pressed, which, and with shift or not.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, boolean hasShiftDown) {
    /** The number key of a key input; a mouse button is none. */
    public int getDigit() {
        return -1;
    }
}
