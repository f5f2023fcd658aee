// Stand-in for Forge: collects entries of one mod and registers them when registered on the mod bus.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Ignores the bus and registers at once, also adding entries made afterwards, where Forge waits
 * for the registry event and rejects later entries.
 */
public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(obj, sup);
        if (registered) add(obj, sup);
        return obj;
    }

    /** The stand-in registers at once: the host has no separate registration phase. */
    public void register(IEventBus bus) {
        if (registered) return;
        registered = true;
        entries.forEach(this::add);
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void add(RegistryObject<I> obj, Supplier<? extends T> sup) {
        obj.value = (I) sup.get();
        registry.register(obj.getId(), obj.value);
    }
}
