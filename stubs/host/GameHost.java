// Stand-in for the game that loads the mod: does NeoForge's loader part once, then runs a server and
// its client in one process and carries out what the game does on a player's input.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public class GameHost {
    /** In the order the game fills them: blocks before items. */
    public static final List<Registry<?>> REGISTRIES = List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
            BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU,
            BuiltInRegistries.DATA_COMPONENT_TYPE, NeoForgeRegistries.ATTACHMENT_TYPES);

    // What loading the mod gave; the game loads it once, so this is filled once per process.
    public static String modId;
    public static ModContainer container;
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    public static Map<EntityType<?>, AttributeSupplier> attributes;
    public static Map<EntityType<?>, EntityRenderer<?, ?>> renderers;
    public static final List<Identifier> JEI_PLUGINS = new ArrayList<>();

    // A new world for each start.
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;
    public final ClientLevel clientLevel;
    public final ServerPlayer player;
    public final Minecraft minecraft;

    /** Loads the mod if that was not done yet, then starts a server with one level and a player at 0.5, 64, 0.5. */
    public static synchronized GameHost start() {
        if (container == null) loadMod();
        return new GameHost();
    }

    private GameHost() {
        level = addLevel(new ServerLevel(server));
        clientLevel = level.client;
        player = addPlayer("Player", 0.5, 64, 0.5);
        minecraft = new Minecraft(clientLevel, player.client);
        // Posted after the level and player exist, whereas the real server fires it before any
        // player joins.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    public static void main(String[] args) {
        GameHost host = start();
        IO.println("Loaded mod " + modId + " with these entries:");
        for (Registry<?> registry : REGISTRIES)
            for (Identifier id : registry.keySet())
                if (id.namespace().equals(modId)) IO.println("  " + registry.key().identifier().path() + " " + id);
        IO.println("JEI plugins: " + JEI_PLUGINS);
        IO.println("Server started: " + host.server.levels.size() + " level, player " + host.player.getName().getString());
    }

    private static void loadMod() {
        try (InputStream in = GameHost.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("No modId in neoforge.mods.toml");
            modId = m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Class<?>> classes = scanClasses();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer();
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            // The subscriber's dist setting is not read, so client-only subscribers are registered
            // too; NeoForge skips those on a dedicated server.
            if (subscriber != null && subscriber.modid().equals(modId)) registerSubscriber(c, modBus);
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            // Passes the mod bus and container, in that order, to the first public constructor
            // with two parameters. FML instead matches parameter types, so it also accepts other
            // orders and fewer parameters.
            if (mod != null && mod.value().equals(modId)) construct(c, modBus, container);
        }
        // RegisterEvent fires only for the listed registries, while NeoForge fires it for every
        // registry. Entries deferred to any other registry are never registered here.
        for (Registry<?> registry : REGISTRIES) modBus.post(new RegisterEvent(registry));
        attributes = modBus.post(new EntityAttributeCreationEvent()).attributes;
        // Contents are built only for these two tabs. The game builds every creative tab, so items
        // added to other tabs are not recorded.
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.BUILDING_BLOCKS, CreativeModeTabs.TOOLS_AND_UTILITIES))
            TABS.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).entries);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(layers));
        modBus.post(new RegisterMenuScreensEvent());
        for (Class<?> c : classes)
            if (c.isAnnotationPresent(JeiPlugin.class)) JEI_PLUGINS.add(((IModPlugin) construct(c)).getPluginUid());
    }

    /** Every class compiled beside this one: the mod and the stand-in. */
    private static List<Class<?>> scanClasses() {
        try {
            Path root = Path.of(GameHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<Path> paths;
            try (Stream<Path> files = Files.walk(root)) {
                paths = files.filter(p -> p.toString().endsWith(".class")).toList();
            }
            List<Class<?>> classes = new ArrayList<>();
            for (Path p : paths) {
                String name = root.relativize(p).toString().replace(p.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, GameHost.class.getClassLoader()));
            }
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As NeoForge does: a method whose event is a mod-bus event listens on the mod bus, the rest on the game bus. */
    @SuppressWarnings("unchecked")
    private static void registerSubscriber(Class<?> c, IEventBus modBus) {
        for (Method method : c.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<Event> type = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            Consumer<Event> listener = event -> invoke(method, event);
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), type, listener);
        }
    }

    private static Object construct(Class<?> c, Object... args) {
        for (var constructor : c.getConstructors())
            if (constructor.getParameterCount() == args.length) {
                try {
                    return constructor.newInstance(args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        throw new IllegalStateException("No constructor for " + c);
    }

    private static void invoke(Method method, Event event) {
        try {
            method.setAccessible(true);
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof Error error) throw error;
        return t instanceof RuntimeException r ? r : new IllegalStateException(t);
    }

    // The world

    /** Adds a level to the server, with its copy on the client. */
    public <L extends ServerLevel> L addLevel(L level) {
        server.levels.add(level);
        new ClientLevel(level);
        return level;
    }

    /** A player joins the first level at x, y, z; its client copy appears in the client level. */
    public ServerPlayer addPlayer(String name, double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(level, name);
        p.setPos(x, y, z);
        level.players().add(p);
        level.entities.add(p);
        new AbstractClientPlayer(clientLevel, p);
        return p;
    }

    public Entity spawn(EntityType<?> type, double x, double y, double z) {
        Entity entity = type.create(level);
        entity.setPos(x, y, z);
        level.entities.add(entity);
        return entity;
    }

    public void loadChunk(ServerLevel level, int x, int z) {
        LevelChunk chunk = level.getChunk(x, z);
        level.getChunkSource().loaded.put(chunk.getPos().pack(), chunk);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(level, chunk));
    }

    public void unloadChunk(ServerLevel level, int x, int z) {
        LevelChunk chunk = level.getChunk(x, z);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(level, chunk));
        level.getChunkSource().loaded.remove(chunk.getPos().pack());
    }

    public void unloadLevel(ServerLevel level) {
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        server.levels.remove(level);
    }

    /** One server tick (queued work first), the players' ticks on both sides, then the open screen's. */
    public void tick() {
        server.tickServer();
        for (ServerLevel l : server.getAllLevels())
            for (ServerPlayer p : l.players()) {
                // Only the Post phase is posted; the game also fires PlayerTickEvent.Pre around
                // each player tick.
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
                if (p.client != null) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p.client));
            }
        if (minecraft.screen != null) minecraft.screen.tick();
    }

    /** Saves every level's serialized attachments and block entities, then loads them back. */
    public void saveAndReload() {
        // Saves and reloads in memory on the same level objects and leaves client levels
        // untouched. A real restart is different: the client rejoins and is sent fresh data.
        for (ServerLevel l : server.getAllLevels()) {
            Map<AttachmentType<?>, Map<String, Object>> attachments = new HashMap<>();
            l.attachments.forEach((type, value) -> {
                if (type.serializer() != null) attachments.put(type, save(type, value));
            });
            Map<BlockEntity, ValueOutput> blockEntities = new HashMap<>();
            l.blockEntities.values().forEach(be -> blockEntities.put(be, be.saveWithoutMetadata()));
            l.attachments.clear();
            l.blockEntities.clear();
            attachments.forEach((type, saved) -> load(l, type, saved));
            blockEntities.forEach((old, saved) -> {
                BlockEntity be = old.getType().create(old.getBlockPos(), old.getBlockState());
                be.setLevel(l);
                be.loadWithComponents(new ValueInput(saved.values));
                l.blockEntities.put(be.getBlockPos(), be);
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Map<String, Object> save(AttachmentType<T> type, Object value) {
        Map<String, Object> saved = new LinkedHashMap<>();
        type.serializer().encode((T) value, saved);
        return saved;
    }

    private static <T> void load(ServerLevel level, AttachmentType<T> type, Map<String, Object> saved) {
        level.setData(type, type.serializer().decode(saved));
    }

    // A player's input

    /** Places the block item in the player's main hand at pos. */
    public void place(ServerPlayer p, BlockPos pos) {
        ItemStack stack = p.getItemInHand(InteractionHand.MAIN_HAND);
        // Always places the block's default state with no placement checks. The game's BlockItem
        // asks the block for its placement state and refuses blocked spots.
        BlockState state = ((BlockItem) stack.getItem()).getBlock().defaultBlockState();
        ServerLevel l = (ServerLevel) p.level();
        l.setBlock(pos, state, 3);
        state.getBlock().setPlacedBy(l, pos, state, p, stack);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(l, pos, state));
        stack.shrink(1);
    }

    public void breakBlock(ServerPlayer p, BlockPos pos) {
        ServerLevel l = (ServerLevel) p.level();
        // The event's outcome is not read: the block becomes air even if a listener cancels.
        // Nothing drops, unlike a survival break in the game.
        NeoForge.EVENT_BUS.post(new BreakBlockEvent(l, pos, l.getBlockState(pos), p));
        l.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Right-click on a block, as the game does: a sneaking player holding an item skips the block;
     * otherwise the block is used with the item, then without it; if neither acts, the item is used.
     */
    public void useBlock(ServerPlayer p, BlockPos pos) {
        ItemStack stack = p.getItemInHand(InteractionHand.MAIN_HAND);
        boolean holding = !stack.isEmpty() || !p.getItemInHand(InteractionHand.OFF_HAND).isEmpty();
        if (!(p.isShiftKeyDown() && holding)) {
            BlockHitResult hit = new BlockHitResult(pos);
            BlockState state = p.level().getBlockState(pos);
            InteractionResult result = state.useItemOn(stack, p.level(), p, InteractionHand.MAIN_HAND, hit);
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND) result = state.useWithoutItem(p.level(), p, hit);
            if (result.consumesAction()) return;
        }
        // Falls straight to using the item in the air. The game first tries the item's own use on
        // the clicked block, ItemStack.useOn, before that.
        useItem(p);
    }

    /** Right-click in the air with the main hand's item. */
    public void useItem(ServerPlayer p) {
        p.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(p.level(), p, InteractionHand.MAIN_HAND);
    }

    public List<Component> tooltip(ItemStack stack) {
        return NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, new ArrayList<>())).getToolTip();
    }

    // The open screen

    public AbstractContainerScreen<?> screen() {
        return minecraft.screen;
    }

    /** Draws one frame of the open screen. */
    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        screen().extractRenderState(g, 0, 0, 0);
        return g;
    }

    public void click(double x, double y) {
        press(x, y, false, false);
    }

    /** Two presses at one spot; the second is reported as a double-click. */
    public void doubleClick(double x, double y) {
        press(x, y, false, false);
        press(x, y, true, false);
    }

    public void drag(double fromX, double fromY, double toX, double toY) {
        screen().mouseClicked(new MouseButtonEvent(fromX, fromY, 0, false), false);
        screen().mouseMoved(toX, toY);
        screen().mouseReleased(new MouseButtonEvent(toX, toY, 0, false));
    }

    public void scroll(double x, double y, double amount) {
        screen().mouseScrolled(x, y, 0, amount);
    }

    /** Clicks the middle of the open menu's slot, with shift held or not. */
    public void clickSlot(int index, boolean shift) {
        Slot slot = screen().getMenu().slots.get(index);
        int[] at = screen().slotPosition(slot);
        press(at[0] + 8, at[1] + 8, false, shift);
    }

    private void press(double x, double y, boolean doubleClick, boolean shift) {
        MouseButtonEvent event = new MouseButtonEvent(x, y, 0, shift);
        screen().mouseClicked(event, doubleClick);
        screen().mouseReleased(event);
    }
}
