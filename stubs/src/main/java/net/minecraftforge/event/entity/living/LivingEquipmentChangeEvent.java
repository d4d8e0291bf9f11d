// Stand-in for Forge 47 (not the real class): posted when the stack in an entity's slot changes.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public final class LivingEquipmentChangeEvent extends Event {
  private final LivingEntity entity;
  private final EquipmentSlot slot;

  public LivingEquipmentChangeEvent(final LivingEntity entity, final EquipmentSlot slot) {
    this.entity = entity;
    this.slot = slot;
  }

  public LivingEntity getEntity() {
    return entity;
  }

  public EquipmentSlot getSlot() {
    return slot;
  }
}
