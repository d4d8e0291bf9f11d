// Stand-in for Minecraft 1.20.1 (not the real class): a living entity with equipment, attributes
// and the sprint-jump impulse that the mod's mixin scales.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity {
  private final UUID uuid;
  private final Level level;
  private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
  private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
  public float yRot;
  public double deltaX;
  public double deltaZ;

  /** Starts with the attributes of its type at their base values. */
  protected LivingEntity(final EntityType type, final UUID uuid, final Level level) {
    this.uuid = uuid;
    this.level = level;
    type.attributes().forEach((attribute, base) -> {
      final AttributeInstance instance = new AttributeInstance(attribute);
      instance.m_22100_(base);
      attributes.put(attribute, instance);
    });
  }

  public ItemStack m_6844_(final EquipmentSlot slot) {
    return equipment.getOrDefault(slot, ItemStack.EMPTY);
  }

  public void setItemSlot(final EquipmentSlot slot, final ItemStack stack) {
    equipment.put(slot, stack);
  }

  public AttributeInstance m_21051_(final Attribute attribute) {
    return attributes.get(attribute);
  }

  public double m_21133_(final Attribute attribute) {
    return attributes.get(attribute).m_22135_();
  }

  public Collection<AttributeInstance> getAttributes() {
    return attributes.values();
  }

  public UUID m_20148_() {
    return uuid;
  }

  public Level m_9236_() {
    return level;
  }

  /** Adds the sprint-jump impulse in the facing direction. */
  public void jumpFromGround() {
    final float angle = yRot * ((float) Math.PI / 180F);
    deltaX += -(float) Math.sin(angle) * 0.2F;
    deltaZ += (float) Math.cos(angle) * 0.2F;
  }
}
