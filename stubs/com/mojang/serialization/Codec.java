// Stand-in for Mojang's codec library (DataFixerUpper): encodes to and decodes from plain Java values.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(value -> value, value -> ((Number) value).intValue());
    Codec<String> STRING = of(value -> value, value -> (String) value);

    Object encode(A value);

    /**
     * No DynamicOps or DataResult: bad input throws here instead of giving an error result.
     */
    A decode(Object value);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encode(A value) { return encoder.apply(value); }
            public A decode(Object value) { return decoder.apply(value); }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            Map<Object, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(keyCodec.encode(k), valueCodec.encode(v)));
            return out;
        }, value -> {
            Map<K, V> out = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> out.put(keyCodec.decode(k), valueCodec.decode(v)));
            return out;
        });
    }

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::encode).toList(),
                value -> ((List<?>) value).stream().map(this::decode).toList());
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), value -> to.apply(decode(value)));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, map) -> map.put(name, encode(value)), map -> {
            // The real fieldOf reports a missing key as an error result.
            if (!map.containsKey(name)) throw new IllegalStateException("No key " + name);
            return decode(map.get(name));
        });
    }
}
