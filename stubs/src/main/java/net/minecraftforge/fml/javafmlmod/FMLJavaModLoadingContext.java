// Stand-in for Forge 47 (not the real class): what the loader hands to a @Mod constructor.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public final class FMLJavaModLoadingContext {
  private final IEventBus modEventBus;
  private final String modId;
  private final List<ModConfig> configs = new ArrayList<>();

  public FMLJavaModLoadingContext(final IEventBus modEventBus, final String modId) {
    this.modEventBus = modEventBus;
    this.modId = modId;
  }

  public IEventBus getModEventBus() {
    return modEventBus;
  }

  public void registerConfig(final ModConfig.Type type, final ForgeConfigSpec spec) {
    configs.add(new ModConfig(type, spec, modId));
  }

  /** The configs registered so far, which the loader loads. */
  public List<ModConfig> getConfigs() {
    return configs;
  }
}
