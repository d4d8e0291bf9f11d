// Stand-in for Minecraft 1.20.1 (not the real class): the client's own player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LocalPlayer extends Player {
  public LocalPlayer(final UUID uuid) {
    super(uuid, new Level(true));
  }
}
