// Stand-in for Forge 47 (not the real class): posted on the mod bus when a config file is loaded,
// changed or unloaded.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;

public abstract class ModConfigEvent extends Event {
  private final ModConfig config;

  protected ModConfigEvent(final ModConfig config) {
    this.config = config;
  }

  public ModConfig getConfig() {
    return config;
  }

  public static final class Loading extends ModConfigEvent {
    public Loading(final ModConfig config) {
      super(config);
    }
  }

  public static final class Reloading extends ModConfigEvent {
    public Reloading(final ModConfig config) {
      super(config);
    }
  }

  public static final class Unloading extends ModConfigEvent {
    public Unloading(final ModConfig config) {
      super(config);
    }
  }
}
