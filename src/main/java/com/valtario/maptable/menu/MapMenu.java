/*
 * Holds the state for the map table screen: the linked block entity, its position and the position
 * the view should center on. It has no item slots. The server constructor receives the block
 * entity directly. The client constructor reads the viewer position and then the block position
 * from the buffer, so whatever writes that buffer must write them in that order. It then looks up
 * the map block entity at the read position in the player's own level.
 */
package com.valtario.maptable.menu;

import com.valtario.maptable.block.ModBlocks;
import com.valtario.maptable.block.entity.MapBlockEntity;
import com.valtario.maptable.item.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.NonNull;

public class MapMenu extends AbstractContainerMenu {
    @Nullable
    private final MapBlockEntity blockEntity;
    private final Level level;
    private final BlockPos pos;
    private final BlockPos viewerPos;


    // Server constructor
    public MapMenu(int containerId, Inventory inv, @Nullable BlockEntity blockEntity, BlockPos viewerPos) {
        super(ModMenuTypes.MAP_MENU.get(), containerId);
        this.level = inv.player.level(); // Get level from player
        this.viewerPos = viewerPos;

        // Anything other than a map block entity, including null, leaves the menu without one and
        // its position at the origin.
        if (blockEntity instanceof MapBlockEntity mbe) {
            this.blockEntity = mbe;
            this.pos = mbe.getBlockPos();
        } else {
            this.blockEntity = null;
            this.pos = BlockPos.ZERO;
        }
    }


    // Client constructor from FriendlyByteBuf
    public MapMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        super(ModMenuTypes.MAP_MENU.get(), containerId);
        this.viewerPos = extraData.readBlockPos();
        this.pos = extraData.readBlockPos();
        this.level = inv.player.level();

        // If no map block entity is found at pos, blockEntity stays null, and MapScreen then
        // builds no texture and draws nothing.
        BlockEntity be = level.getBlockEntity(pos);
        this.blockEntity = be instanceof MapBlockEntity mbe ? mbe : null;
    }

    public BlockPos getViewerPos() {
        return viewerPos;
    }

    public @Nullable MapBlockEntity getBlockEntity() {
        return blockEntity;
    }

    /**
     * There are no slots, so shift-click transfers always return an empty stack and move nothing.
     */
    @Override
    public @NonNull ItemStack quickMoveStack(@NonNull Player playerIn, int pIndex) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(@NonNull Player player) {
        if (this.blockEntity == null) return true; // Allow access even if null
        // Holding the linked map in either hand keeps the menu open without the block distance
        // check.
        if (player.getItemInHand(InteractionHand.MAIN_HAND).is(ModItems.LINKED_MAP_ITEM.get()) ||
                player.getItemInHand(InteractionHand.OFF_HAND).is(ModItems.LINKED_MAP_ITEM.get())) {
            return true;
        }
        // Otherwise the standard check applies: the block at pos must still be the map block and
        // the player must be within reach of it.
        return stillValid(ContainerLevelAccess.create(this.level, this.pos), player, ModBlocks.MAP_BLOCK.get());
    }
}
