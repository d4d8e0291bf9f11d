// Stand-in for Forge 47 (not the real class): creates and registers its entries when the mod bus
// posts RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
  private final Map<ResourceLocation, T> registry;
  private final String modId;
  private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

  private DeferredRegister(final Map<ResourceLocation, T> registry, final String modId) {
    this.registry = registry;
    this.modId = modId;
  }

  public static <T> DeferredRegister<T> create(
      final Map<ResourceLocation, T> registry, final String modId) {
    return new DeferredRegister<>(registry, modId);
  }

  @SuppressWarnings("unchecked")
  public <I extends T> RegistryObject<I> register(final String name, final Supplier<? extends I> supplier) {
    final RegistryObject<I> entry =
        new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(modId, name));
    // A repeated name is kept as a second entry in this stub, unlike Forge, which throws
    // IllegalArgumentException for a duplicate registration.
    entries.put((RegistryObject<T>) entry, supplier);
    return entry;
  }

  public void register(final IEventBus bus) {
    bus.addListener((RegisterEvent event) -> entries.forEach((entry, supplier) -> {
      entry.value = supplier.get();
      registry.put(entry.id, entry.value);
    }));
  }
}
