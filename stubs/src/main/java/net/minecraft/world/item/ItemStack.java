// Stand-in for Minecraft 1.20.1 (not the real class): a stack of one item, or the empty stack.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class ItemStack {
  public static final ItemStack EMPTY = new ItemStack(null);

  private final Item item;

  public ItemStack(final Item item) {
    this.item = item;
  }

  public boolean m_41619_() {
    return item == null;
  }

  public Item m_41720_() {
    return item;
  }

  /** The attribute modifiers that the item gives in that slot. */
  public Multimap<Attribute, AttributeModifier> m_41638_(final EquipmentSlot slot) {
    return item == null ? ImmutableMultimap.of() : item.getAttributeModifiers(slot, this);
  }
}
