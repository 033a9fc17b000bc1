// Stand-in for Minecraft's Blocks: the few vanilla blocks the tests build terrain from.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block AIR = register("air", MapColor.NONE);
    public static final Block STONE = register("stone", MapColor.STONE);
    public static final Block GRASS_BLOCK = register("grass_block", MapColor.GRASS);

    private static Block register(String name, MapColor color) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.BLOCK.register(id,
                new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).mapColor(color)));
    }
}
