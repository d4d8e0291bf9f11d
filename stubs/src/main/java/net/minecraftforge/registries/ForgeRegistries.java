// Stand-in for Forge 47 (not the real class): the game's registries, by id.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class ForgeRegistries {
  public static final Map<ResourceLocation, Attribute> ATTRIBUTES = new LinkedHashMap<>();

  private ForgeRegistries() {
  }
}
