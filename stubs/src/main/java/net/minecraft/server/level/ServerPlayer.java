// Stand-in for Minecraft 1.20.1 (not the real class): a player on the server.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.concurrent.Executor;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ServerPlayer extends Player {
  /** The connected client's main thread, where messages to this player are handled. */
  public Executor connection;

  public ServerPlayer(final UUID uuid) {
    super(uuid, new Level(false));
  }
}
