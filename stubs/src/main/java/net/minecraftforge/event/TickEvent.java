// Stand-in for Forge 47 (not the real class): tick events, START before the tick and END after.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
  public final Phase phase;

  public TickEvent(final Phase phase) {
    this.phase = phase;
  }

  public enum Phase {
    START,
    END
  }

  public static final class PlayerTickEvent extends TickEvent {
    public final Player player;

    public PlayerTickEvent(final Phase phase, final Player player) {
      super(phase);
      this.player = player;
    }
  }
}
