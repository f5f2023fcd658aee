// Stand-in for Forge: a registry kept as a two-way map.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    @Override
    public void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
        values.put(key, value);
        keys.put(value, key);
    }

    @Override
    public ResourceLocation getKey(V value) { return keys.get(value); }

    /**
     * An unknown key gives null here; Forge's defaulted item registry gives air instead.
     */
    @Override
    public V getValue(ResourceLocation key) { return values.get(key); }
}
