/*
 * Handles right-clicks with the linked map; only the server side acts, and only for the linked map
 * item itself. A plain use opens the map menu over the stack's stored MAPDATA tag and sends the
 * whole stack to the client. A sneaking use instead flips the DirectionToggled flag in that tag,
 * forces ShowCoords on, and shows the new value as an overlay message.
 */
package com.valtario.maptable.item.custom;

import com.valtario.maptable.component.ModDataComponentTypes;
import com.valtario.maptable.item.ModItems;
import com.valtario.maptable.menu.LinkedMapMenu;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.NonNull;

public class LinkedMap extends Item {

    public LinkedMap(Properties properties) {
        super(properties);
    }

    @Override
    public @NonNull InteractionResult use(Level level, Player player, @NonNull InteractionHand hand) {
        ItemStack item = player.getItemInHand(hand);

        // The client returns success without acting, so the menu opens and the tag changes exactly
        // once, on the server.
        if (level.isClientSide())
            return InteractionResult.SUCCESS;

        // Upgrade items share this class and stop here without doing anything.
        if (!item.is(ModItems.LINKED_MAP_ITEM)) {
            return InteractionResult.SUCCESS;
        }
        if (!player.isShiftKeyDown()) {
            CompoundTag snapshot = item.get(ModDataComponentTypes.MAPDATA);
            if (snapshot == null) {
                player.sendOverlayMessage(Component.literal("No Map Data Stored"));
                return InteractionResult.SUCCESS;
            }

            ServerPlayer sp = (ServerPlayer) player;

            // The buffer writer serialises the held stack so the client-side menu can rebuild it
            // and read its MAPDATA.
            sp.openMenu(
                    new SimpleMenuProvider(
                            (id, inv, p) -> new LinkedMapMenu(id, inv, item),
                            Component.literal("Linked Map")
                    ),
                    buf -> ItemStack.STREAM_CODEC.encode(buf, item)
            );

            return InteractionResult.SUCCESS;
        }


        CompoundTag tag = item.get(ModDataComponentTypes.MAPDATA);

        // Works on a copy and stores it back with set, so the stack's tag is replaced rather than
        // edited in place. With no tag, a fresh one is started.
        CompoundTag snapshot = tag != null? tag.copy() : new CompoundTag();

        // A missing flag counts as false, so the first sneak-use sets it to true.
        boolean toggled = snapshot.getBooleanOr("DirectionToggled", false);
        toggled = !toggled;

        snapshot.putBoolean("DirectionToggled", toggled);
        snapshot.putBoolean("ShowCoords", true);

        item.set(ModDataComponentTypes.MAPDATA, snapshot);
        IO.println("SnapShotItem: " + snapshot);

        player.sendOverlayMessage(Component.literal("Direction Toggled to: " + toggled));

        return InteractionResult.SUCCESS;

    }

}
