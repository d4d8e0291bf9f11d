// Stand-in for Forge 47 (not the real class): the mod channels and their version check.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
  private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

  private NetworkRegistry() {
  }

  public static SimpleChannel newSimpleChannel(
      final ResourceLocation name,
      final Supplier<String> version,
      final Predicate<String> clientAcceptedVersions,
      final Predicate<String> serverAcceptedVersions) {
    final SimpleChannel channel =
        new SimpleChannel(name, version, clientAcceptedVersions, serverAcceptedVersions);
    CHANNELS.add(channel);
    return channel;
  }

  /** Whether the client and the server each accept the other's version of every channel. */
  public static boolean acceptsConnection() {
    return CHANNELS.stream().allMatch(SimpleChannel::acceptsPeer);
  }
}
