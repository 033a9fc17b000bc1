/*
 * Wires the mod into the game at load. The constructor hooks setup, attribute and creative-tab
 * listeners onto the mod event bus, hands each content class that bus so its entries get created
 * during registry events, subscribes this instance to the game event bus and registers a common
 * config. The nested client-only class then attaches the marker renderer, its model layer and one
 * screen factory per menu type, each looked up through a registered holder.
 */
package com.valtario.maptable;

import com.valtario.maptable.attachments.ModAttachments;
import com.valtario.maptable.block.ModBlocks;
import com.valtario.maptable.block.entity.ModBlockEntities;
import com.valtario.maptable.component.ModDataComponentTypes;
import com.valtario.maptable.entity.ModEntities;
import com.valtario.maptable.entity.client.MarkerEntity.MarkerModel;
import com.valtario.maptable.entity.client.MarkerEntity.MarkerRenderer;
import com.valtario.maptable.entity.custom.MarkerEntity.MarkerEntity;
import com.valtario.maptable.item.ModItems;
import com.valtario.maptable.menu.LinkedMapScreen;
import com.valtario.maptable.menu.MapScreen;
import com.valtario.maptable.menu.MapScreen2;
import com.valtario.maptable.menu.MarkerScreen;
import com.valtario.maptable.menu.ModMenuTypes;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@Mod(MapTable.MODID)
public class MapTable {

    public static final String MODID = "maptable";

    public MapTable(IEventBus modEventBus, ModContainer modContainer) {

        modEventBus.addListener(this::commonSetup);

        modEventBus.addListener(this::registerAttributes);

        // These calls must run here in the constructor, while the mod bus still takes listeners,
        // because the registry events that create the entries fire only after mod construction.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModAttachments.register(modEventBus);
        ModDataComponentTypes.register(modEventBus);

        // Only annotated instance methods such as onServerStarting are reached through the game
        // bus; the private handlers above are called only through the mod-bus listeners.
        NeoForge.EVENT_BUS.register(this);

        modEventBus.addListener(this::addCreative);

        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
    }

    /**
     * The event fires once per tab, so each key check matches on a separate call and other tabs
     * get nothing from this method.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if(event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            event.accept(ModBlocks.MAP_BLOCK);
            event.accept(ModBlocks.MARKER_BLOCK);
        }
        if(event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModItems.LINKED_MAP_ITEM);
            event.accept(ModItems.MOB_UPGRADE);
            event.accept(ModItems.COORD_UPGRADE);
        }
    }

    private void registerAttributes(final EntityAttributeCreationEvent event) {
        // This runs after registration, so MARKER.get() resolves here, and the built attribute set
        // becomes the default for marker entities.
        event.put(ModEntities.MARKER.get(), MarkerEntity.createAttributes().build());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
    }

    /**
     * Only the physical client loads this class, so renderer, model and screen classes are not
     * loaded on a dedicated server.
     */
    @EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void clientSetup(final FMLClientSetupEvent event) {
            EntityRenderers.register(ModEntities.MARKER.get(), MarkerRenderer::new);
        }
        @SubscribeEvent
        public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event){
            // The layer location must match what MarkerModel uses, or baking that model finds no
            // definition.
            event.registerLayerDefinition(MarkerModel.LAYER_LOCATION, MarkerModel::createBodyLayer);
        }
        @SubscribeEvent
        public static void registerScreens(RegisterMenuScreensEvent event) {
            // When the server opens a menu of one of these types, the client builds the screen
            // from the factory registered for it.
            event.register(ModMenuTypes.MAP_MENU.get(),
                    (menu, inventory, title) -> new MapScreen(menu, inventory, title));
            event.register(ModMenuTypes.MAP_MENU2.get(),
                    (menu, inventory, title) -> new MapScreen2(menu, inventory, title));
            event.register(ModMenuTypes.MARKER_MENU.get(),
                    (menu, inventory, title) -> new MarkerScreen(menu, inventory, title));
            event.register(ModMenuTypes.LINKED_MAP_MENU.get(),
                    (menu, inventory, title) -> new LinkedMapScreen(menu, inventory, title));
        }
    }
}
