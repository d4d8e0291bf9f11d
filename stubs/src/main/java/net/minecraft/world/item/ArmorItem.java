// Stand-in for Minecraft 1.20.1 (not the real class): armor that gives its armor, toughness and
// knockback resistance as ADDITION modifiers in its own slot only.
package net.minecraft.world.item;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ArmorItem extends Item implements Equipable {
  private final EquipmentSlot slot;
  private final Multimap<Attribute, AttributeModifier> modifiers;

  public ArmorItem(
      final EquipmentSlot slot, final double armor, final double toughness,
      final double knockbackResistance) {
    this.slot = slot;
    final UUID id = UUID.nameUUIDFromBytes(slot.name().getBytes(StandardCharsets.UTF_8));
    final AttributeModifier.Operation addition = AttributeModifier.Operation.ADDITION;
    // This stub always adds the knockback-resistance modifier, even at zero, unlike Minecraft,
    // which adds it only when the resistance is above zero.
    this.modifiers = ImmutableMultimap.of(
        Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", armor, addition),
        Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, addition),
        Attributes.f_22278_,
        new AttributeModifier(id, "Armor knockback resistance", knockbackResistance, addition));
  }

  @Override
  public EquipmentSlot m_40402_() {
    return slot;
  }

  @Override
  public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
      final EquipmentSlot slot, final ItemStack stack) {
    return slot == this.slot ? modifiers : super.getAttributeModifiers(slot, stack);
  }
}
