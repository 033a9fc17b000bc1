package com.valtario.maptable;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The COMMON config that MapTable registers; it declares no values yet.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * An empty spec: there are no values to read, but it is still the registered COMMON config.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
