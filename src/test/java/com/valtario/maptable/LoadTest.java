/*
 * Checks that loading the mod wires up what it declares: registry entries under the maptable
 * namespace, block items of the custom classes, the exact creative tab contents, marker
 * attributes, a screen for every menu type, the COMMON config, the jei_plugin id and the marker
 * renderer. Each test creates its own GameHost, and the registered results are read from
 * GameHost's static maps and lists.
 */
package com.valtario.maptable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtario.maptable.block.ModBlocks;
import com.valtario.maptable.entity.ModEntities;
import com.valtario.maptable.entity.client.MarkerEntity.MarkerRenderState;
import com.valtario.maptable.entity.client.MarkerEntity.MarkerRenderer;
import com.valtario.maptable.item.ModItems;
import com.valtario.maptable.item.custom.MapBlockItem;
import com.valtario.maptable.item.custom.MarkerBlockItem;
import com.valtario.maptable.menu.ModMenuTypes;

import host.GameHost;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadTest {
    private final GameHost host = GameHost.start();

    private static Identifier id(String path) {
        // Every id checked here is in the maptable namespace.
        return Identifier.fromNamespaceAndPath("maptable", path);
    }

    @Test
    void loadingTheModRegistersAndSetsUpEverything() {
        Map<Registry<?>, List<String>> expected = Map.of(
                BuiltInRegistries.BLOCK, List.of("mapblock", "markerblock"),
                BuiltInRegistries.ITEM, List.of("mapblock", "markerblock", "markeritem", "linkedmapitem", "mob_upgrade", "coord_upgrade"),
                BuiltInRegistries.ENTITY_TYPE, List.of("markerentity"),
                BuiltInRegistries.BLOCK_ENTITY_TYPE, List.of("mapblockentity", "markerblockentity"),
                BuiltInRegistries.MENU, List.of("map_menu", "map_menu2", "marker_menu", "linked_map_menu"),
                NeoForgeRegistries.ATTACHMENT_TYPES, List.of("map_chunks", "waypoints"),
                BuiltInRegistries.DATA_COMPONENT_TYPE, List.of("mapdata"));
        // A missing entry fails with its path as the message.
        expected.forEach((registry, ids) -> ids.forEach(path -> assertNotNull(registry.getValue(id(path)), path)));
        // The block item must be the custom class and point back to the very same block, showing
        // registerBlock passed the registered block into the item.
        assertSame(ModBlocks.MAP_BLOCK.get(), assertInstanceOf(MapBlockItem.class, ModBlocks.MAP_BLOCK.asItem()).getBlock());
        assertSame(ModBlocks.MARKER_BLOCK.get(), assertInstanceOf(MarkerBlockItem.class, ModBlocks.MARKER_BLOCK.asItem()).getBlock());

        // Tab contents are compared exactly and in order, so an item added to either tab must be
        // listed here too.
        assertEquals(List.of(ModBlocks.MAP_BLOCK.asItem(), ModBlocks.MARKER_BLOCK.asItem()),
                GameHost.TABS.get(CreativeModeTabs.BUILDING_BLOCKS).stream().map(ItemStack::getItem).toList());
        assertEquals(List.of(ModItems.LINKED_MAP_ITEM.get(), ModItems.MOB_UPGRADE.get(), ModItems.COORD_UPGRADE.get()),
                GameHost.TABS.get(CreativeModeTabs.TOOLS_AND_UTILITIES).stream().map(ItemStack::getItem).toList());

        assertNotNull(GameHost.attributes.get(ModEntities.MARKER.get()));
        // Each menu type must have a screen registered; a failure names its id.
        for (var menu : List.of(ModMenuTypes.MAP_MENU, ModMenuTypes.MAP_MENU2, ModMenuTypes.MARKER_MENU, ModMenuTypes.LINKED_MAP_MENU))
            assertTrue(MenuScreens.SCREENS.containsKey(menu.get()), menu.getId().toString());
        // The spec registered as COMMON must be the same object as Config.SPEC.
        assertSame(Config.SPEC, GameHost.container.configs.get(ModConfig.Type.COMMON));
    }

    @Test
    void jeiFindsThePlugin() {
        assertEquals(List.of(id("jei_plugin")), GameHost.JEI_PLUGINS);
    }

    @Test
    void markerEntityRendersWithTheInvisibleTexture() {
        // The renderer's model must have a head part, and a marker's render state must resolve to
        // textures/entity/empty.png.
        MarkerRenderer renderer = assertInstanceOf(MarkerRenderer.class, GameHost.renderers.get(ModEntities.MARKER.get()));
        assertTrue(renderer.getModel().root().hasChild("head"));
        MarkerRenderState state = renderer.createRenderState();
        // Render state is extracted from a freshly created marker at partial tick 0.
        renderer.extractRenderState(ModEntities.MARKER.get().create(host.level), state, 0);
        assertEquals(id("textures/entity/empty.png"), renderer.getTextureLocation(state));
    }
}
