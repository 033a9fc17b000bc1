package com.valtario.maptable;

import com.valtario.maptable.block.ModBlocks;

import host.GameHost;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/** What a player does in several tests: explore chunks, hold items, set up a map table. */
final class Play {
    static final String MARKER = "maptable:textures/item/markeritem.png";
    static final String SKULL = "maptable:textures/entity/skull.png";
    static final String DANDELION = "maptable:textures/entity/dandelion.png";

    /** A 16x16 floor of the block at height y in chunk (cx, cz). */
    static void floor(ServerLevel level, int cx, int cz, Block block, int y) {
        // The chunk coordinates are scaled by 16, so the floor covers the whole chunk.
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                level.setBlock(new BlockPos(cx * 16 + x, y, cz * 16 + z), block.defaultBlockState(), 3);
    }

    /** Stone floors at y 60 in the chunks (x, z pairs), loaded, and the tick that maps them. */
    static void explore(GameHost host, int... chunks) {
        // Arguments are read as x, z pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < chunks.length; i += 2) {
            floor(host.level, chunks[i], chunks[i + 1], net.minecraft.world.level.block.Blocks.STONE, 60);
            host.loadChunk(host.level, chunks[i], chunks[i + 1]);
        }
        host.tick();
    }

    static ItemStack hold(ServerPlayer player, ItemLike item) {
        ItemStack stack = new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** The player places a map table and shift-clicks each upgrade into it through its upgrades menu. */
    static void table(GameHost host, BlockPos pos, ItemLike... upgrades) {
        ServerPlayer player = host.player;
        hold(player, ModBlocks.MAP_BLOCK);
        host.place(player, pos);
        for (ItemLike upgrade : upgrades) {
            player.getInventory().setItem(1, new ItemStack(upgrade));
            // The hand must be empty: a sneaking player holding an item skips the block, and the
            // upgrades menu would not open.
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.setShiftKeyDown(true);
            host.useBlock(player, pos);
            player.setShiftKeyDown(false);
            // The menu has two table slots, then 27 inventory slots, then the hotbar. 2 + 27 + 1
            // is hotbar slot 1, where the upgrade was put.
            host.clickSlot(2 + 27 + 1, true);
        }
    }

    static List<Drawn> drawn(GuiGraphicsExtractor g, String name) {
        return g.drawn.stream().filter(d -> d.name().equals(name)).toList();
    }

    static float centreX(Drawn d) { return (d.x1() + d.x2()) / 2; }

    static float centreY(Drawn d) { return (d.y1() + d.y2()) / 2; }

    private Play() {
    }
}
