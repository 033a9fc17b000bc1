// Stand-in for Minecraft's GuiGraphicsExtractor: records each draw call, its corners placed by the pose.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public record Drawn(String kind, String name, float x1, float y1, float x2, float y2) {
    }

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    public final List<Drawn> drawn = new ArrayList<>();

    public Matrix3x2fStack pose() { return pose; }

    private void record(String kind, String name, float x1, float y1, float x2, float y2) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        drawn.add(new Drawn(kind, name, a.x, a.y, b.x, b.y));
    }

    public void blit(Identifier texture, int x1, int y1, int x2, int y2, float u0, float u1, float v0, float v1) {
        // The texture coordinates u0 to v1 are ignored here; the game uses them to pick which part
        // of the texture is drawn.
        record("blit", texture.toString(), x1, y1, x2, y2);
    }

    public void text(Font font, String text, int x, int y, int color) {
        record("text", text, x, y, x, y);
    }

    public void item(ItemStack stack, int x, int y) {
        record("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), x, y, x + 16, y + 16);
    }
}
