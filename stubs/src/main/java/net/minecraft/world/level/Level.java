// Stand-in for Minecraft 1.20.1 (not the real class): a world, on the client or the server side.
package net.minecraft.world.level;

public final class Level {
  public final boolean f_46443_;

  public Level(final boolean clientSide) {
    this.f_46443_ = clientSide;
  }
}
