// Stand-in for JEI's API: a plugin that JEI finds through @JeiPlugin.
package mezz.jei.api;

import net.minecraft.resources.Identifier;

public interface IModPlugin {
    Identifier getPluginUid();
}
