/*
 * Registers the mod's four items under the "maptable" namespace through one deferred register, and
 * each is limited to stacks of one. The linked map and both upgrades are built as LinkedMap
 * instances with an explicit item id, while the marker is a plain item. Nothing is registered
 * until register attaches the deferred register to the mod event bus.
 */
package com.valtario.maptable.item;

import com.valtario.maptable.item.custom.LinkedMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items MOD_ITEMS = DeferredRegister.createItems("maptable");

    public static final DeferredItem<Item> MARKER_ITEM = MOD_ITEMS.registerSimpleItem("markeritem",
            props -> props.stacksTo(1));

    public static final DeferredItem<LinkedMap> LINKED_MAP_ITEM = MOD_ITEMS.register("linkedmapitem",
            () -> new LinkedMap(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("maptable", "linkedmapitem")))
                    .stacksTo(1)));

    /**
     * Although typed as Item, this entry and COORD_UPGRADE below are LinkedMap objects. Their
     * use() returns at once because the stack is not LINKED_MAP_ITEM.
     */
    public static final DeferredItem<Item> MOB_UPGRADE = MOD_ITEMS.register("mob_upgrade", () ->
            new LinkedMap(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("maptable", "mob_upgrade")))
                    .stacksTo(1)));

    public static final DeferredItem<Item> COORD_UPGRADE = MOD_ITEMS.register("coord_upgrade", () ->
            new LinkedMap(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("maptable", "coord_upgrade")))
                    .stacksTo(1)));

    /**
     * Must be called once with the mod bus during setup, or none of the entries above get
     * registered.
     */
    public static void register(IEventBus eventBus) {
        MOD_ITEMS.register(eventBus);
    }
}
