// Stand-in for Minecraft 1.20.1 (not the real class): a player, of the player entity type.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
  protected Player(final UUID uuid, final Level level) {
    super(EntityType.f_20532_, uuid, level);
  }
}
