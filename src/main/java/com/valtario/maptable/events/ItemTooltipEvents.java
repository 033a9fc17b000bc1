/*
 * Appends fixed English usage lines to the tooltips of the linked map, the map block's item, and
 * the mob and coordinate upgrades. The checks are separate ifs, not else-ifs, so every kind a
 * stack matches adds its lines in turn. Text is built with Component.literal, so it is never
 * translated.
 */
package com.valtario.maptable.events;

import com.valtario.maptable.block.ModBlocks;
import com.valtario.maptable.item.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "maptable")
public class ItemTooltipEvents {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        // Lines are added after whatever the tooltip already holds, in the order written.
        if (stack.is(ModItems.LINKED_MAP_ITEM)) {
            // A tooltip shows each component as one line, so each line is its own literal.
            event.getToolTip().add(Component.literal("Right-Click to Open/Link Map,"));
            event.getToolTip().add(Component.literal("Double-Click On Map To Set Compass Position,"));
            event.getToolTip().add(Component.literal("Shift-Right-Click to Activate Compass"));
        }
        // The map block is matched through its item form, since a tooltip belongs to an item
        // stack.
        if (stack.is(ModBlocks.MAP_BLOCK.asItem())) {
            event.getToolTip().add(Component.literal("Right-Click to use,"));
            event.getToolTip().add(Component.literal("Shift-Right-Click to Open Upgrades"));
        }
        if (stack.is(ModItems.MOB_UPGRADE.asItem())) {
            event.getToolTip().add(
                    Component.literal("Adding this upgrade allows the user to see mob types, names and locations on the map")
            );
        }
        if (stack.is(ModItems.COORD_UPGRADE.asItem())) {
            event.getToolTip().add(Component.literal("Adding this upgrade allows the user to double click on a map to get its coordinate position."));
            event.getToolTip().add(Component.literal("When combined with linked map, an arrow points you toward the clicked location"));
        }
    }
}
