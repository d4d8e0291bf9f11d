// Stand-in for Forge 47 (not the real class): a registry entry that exists once registration ran.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> {
  final ResourceLocation id;
  T value;

  RegistryObject(final ResourceLocation id) {
    this.id = id;
  }

  public T get() {
    if (value == null) {
      throw new NullPointerException("Registry Object not present: " + id);
    }
    return value;
  }
}
