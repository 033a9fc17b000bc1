/*
 * Registers the mod's four menu types, each built on the client by a factory that receives the
 * extra data the server wrote in openMenu. MAP_MENU2 and MARKER_MENU both use BlockInventoryMenu
 * and differ only by type, so each factory passes its own holder back in. The types exist only
 * once register has added MENUS to the mod event bus.
 */
package com.valtario.maptable.menu;

import com.valtario.maptable.MapTable;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Each type builds its client menu from the extra data the server wrote when opening it.
 */
public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MapTable.MODID);

    public static final DeferredHolder<MenuType<?>, MenuType<MapMenu>> MAP_MENU =
            registerMenuType("map_menu", MapMenu::new);

    public static final DeferredHolder<MenuType<?>, MenuType<BlockInventoryMenu>> MAP_MENU2 =
            registerMenuType("map_menu2", (id, inv, buf) -> new BlockInventoryMenu(ModMenuTypes.MAP_MENU2.get(), id, inv, buf));

    public static final DeferredHolder<MenuType<?>, MenuType<BlockInventoryMenu>> MARKER_MENU =
            registerMenuType("marker_menu", (id, inv, buf) -> new BlockInventoryMenu(ModMenuTypes.MARKER_MENU.get(), id, inv, buf));

    public static final DeferredHolder<MenuType<?>, MenuType<LinkedMapMenu>> LINKED_MAP_MENU =
            registerMenuType("linked_map_menu", LinkedMapMenu::new);

    private static <T extends AbstractContainerMenu> DeferredHolder<MenuType<?>, MenuType<T>> registerMenuType(
            String name, IContainerFactory<T> factory) {
        // IMenuTypeExtension.create gives a type whose client side calls the factory with the
        // buffer the server wrote.
        return MENUS.register(name, () -> IMenuTypeExtension.create(factory));
    }

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
