// Stand-in for Minecraft 1.20.1 (not the real class): the client and its player.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.thread.BlockableEventLoop;

public final class Minecraft extends BlockableEventLoop {
  private static Minecraft instance;

  /** The client's player, null when not in a world. */
  public LocalPlayer f_91074_;

  public Minecraft() {
    instance = this;
  }

  public static Minecraft m_91087_() {
    return instance;
  }
}
