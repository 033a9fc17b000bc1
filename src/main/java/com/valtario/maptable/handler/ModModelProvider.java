/*
 * Sets up a model data generator for the "maptable" namespace whose registration hook currently
 * adds no block or item models.
 */
package com.valtario.maptable.handler;

import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.ModelProvider;
import net.minecraft.data.PackOutput;

public class ModModelProvider extends ModelProvider {
    public ModModelProvider(PackOutput output) {
        // Passes "maptable" as the namespace the generated models belong to.
        super(output, "maptable");
    }

    /**
     * Adding models means calling the blockModels and itemModels generators inside this empty
     * body.
     */
    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
    }
}
