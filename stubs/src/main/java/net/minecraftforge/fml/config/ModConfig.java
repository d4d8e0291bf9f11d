// Stand-in for Forge 47 (not the real class): one registered config and its file name.
package net.minecraftforge.fml.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ModConfig {
  private final Type type;
  private final ForgeConfigSpec spec;
  private final String fileName;

  public ModConfig(final Type type, final ForgeConfigSpec spec, final String modId) {
    this.type = type;
    this.spec = spec;
    this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
  }

  public Type getType() {
    return type;
  }

  public ForgeConfigSpec getSpec() {
    return spec;
  }

  public String getFileName() {
    return fileName;
  }

  public enum Type {
    CLIENT,
    SERVER
  }
}
