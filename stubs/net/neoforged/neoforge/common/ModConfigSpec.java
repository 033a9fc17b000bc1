// Stand-in for NeoForge's ModConfigSpec: a config's declared values (built empty when none are declared).
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    public static class Builder {
        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }
}
