// Stand-in for Forge 47 (not the real class): player events posted on the Forge bus.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * Extends Event, not LivingEvent as in Forge, so no LivingEvent listener gets it.
 */
public class PlayerEvent extends Event {
  private final Player player;

  public PlayerEvent(final Player player) {
    this.player = player;
  }

  public Player getEntity() {
    return player;
  }

  public static final class PlayerLoggedInEvent extends PlayerEvent {
    public PlayerLoggedInEvent(final Player player) {
      super(player);
    }
  }

  public static final class PlayerRespawnEvent extends PlayerEvent {
    public PlayerRespawnEvent(final Player player) {
      super(player);
    }
  }

  public static final class PlayerLoggedOutEvent extends PlayerEvent {
    public PlayerLoggedOutEvent(final Player player) {
      super(player);
    }
  }
}
