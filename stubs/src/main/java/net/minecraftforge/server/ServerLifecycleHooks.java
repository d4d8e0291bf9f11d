// Stand-in for Forge 47 (not the real class): knows the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
  private static MinecraftServer currentServer;

  private ServerLifecycleHooks() {
  }

  public static MinecraftServer getCurrentServer() {
    return currentServer;
  }

  public static void handleServerAboutToStart(final MinecraftServer server) {
    currentServer = server;
  }

  public static void handleServerStopped() {
    currentServer = null;
  }
}
