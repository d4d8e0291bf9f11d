// Stand-in for Minecraft 1.20.1 (not the real class): an item that is worn in one slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public interface Equipable {

  EquipmentSlot m_40402_();

  /** The stack's item as an Equipable, or null. */
  static Equipable m_269088_(final ItemStack stack) {
    return stack.m_41720_() instanceof Equipable equipable ? equipable : null;
  }
}
