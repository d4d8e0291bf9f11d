// Stand-in for Minecraft 1.20.1 and Forge 47 (not the real class): an item.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class Item {

  /** The slot this item goes in, or null unless the item says. */
  public EquipmentSlot getEquipmentSlot(final ItemStack stack) {
    return null;
  }

  public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
      final EquipmentSlot slot, final ItemStack stack) {
    return ImmutableMultimap.of();
  }
}
