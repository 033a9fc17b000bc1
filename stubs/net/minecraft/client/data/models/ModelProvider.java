// Stand-in for Minecraft's ModelProvider (data generation): a mod's block and item models.
package net.minecraft.client.data.models;

import net.minecraft.data.PackOutput;

public abstract class ModelProvider {
    protected ModelProvider(PackOutput output, String modId) {
    }

    protected abstract void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels);
}
