// Stand-in for Forge 47 (not the real class): picks the connection that a message goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
  public static final PacketDistributor PLAYER = new PacketDistributor();

  private PacketDistributor() {
  }

  public PacketTarget with(final Supplier<ServerPlayer> player) {
    return new PacketTarget(player.get());
  }

  public record PacketTarget(ServerPlayer player) {
  }
}
