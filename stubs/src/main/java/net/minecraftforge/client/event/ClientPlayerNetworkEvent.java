// Stand-in for Forge 47 (not the real class): client connection events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {

  /** Posted when the client leaves a world. */
  public static final class LoggingOut extends ClientPlayerNetworkEvent {
  }
}
