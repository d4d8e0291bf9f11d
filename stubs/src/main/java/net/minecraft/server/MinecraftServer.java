// Stand-in for Minecraft 1.20.1 (not the real class): runs queued work on the server thread.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;

public final class MinecraftServer extends BlockableEventLoop {
  private final PlayerList playerList = new PlayerList();

  public PlayerList m_6846_() {
    return playerList;
  }
}
