/*
 * Registers a JEI plugin under the id maptable:jei_plugin and adds nothing beyond that identifier.
 */
package com.valtario.maptable.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;

import net.minecraft.resources.Identifier;

@JeiPlugin
public class MapJeiPlugin implements IModPlugin {

    @Override
    public Identifier getPluginUid() {
        return Identifier.fromNamespaceAndPath("maptable", "jei_plugin");
    }
}
