// Stand-in for NeoForge's DeferredHolder: a registry entry that is filled when its registry is.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @Override
    public T get() {
        // This stub throws IllegalStateException when unbound, where NeoForge's holder throws
        // NullPointerException.
        if (value == null) throw new IllegalStateException("Registry entry not present: " + key.identifier());
        return value;
    }

    @Override
    public R value() { return get(); }

    public Identifier getId() { return key.identifier(); }

    void bind(T value) { this.value = value; }
}
