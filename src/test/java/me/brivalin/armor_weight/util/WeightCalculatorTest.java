/*
 * Unit tests of WeightCalculator's static functions, using WeightSettings.defaults() unless a test
 * builds its own settings.
 */
package me.brivalin.armor_weight.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

class WeightCalculatorTest {
  private static final WeightSettings DEFAULTS = WeightSettings.defaults();

  private static AttributeModifier modifier(final double amount, final Operation operation) {
    // Each modifier gets a random UUID, so modifiers never collide on their ids.
    return new AttributeModifier(UUID.randomUUID(), "test", amount, operation);
  }

  @Test
  void onlyPositiveAdditiveModifiersInArmorSlotsWeigh() {
    final ItemStack stack = new ItemStack(new Item() {
      @Override
      public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
          final EquipmentSlot slot, final ItemStack stack) {
        // The same map is returned for every slot, so the 0.0 for OFFHAND shows that the slot, not
        // the item, decides whether anything weighs.
        return ImmutableMultimap.of(
            Attributes.f_22284_, modifier(8.0, Operation.ADDITION),
            Attributes.f_22284_, modifier(5.0, Operation.MULTIPLY_BASE),
            Attributes.f_22284_, modifier(-3.0, Operation.ADDITION),
            Attributes.f_22285_, modifier(Double.NaN, Operation.ADDITION),
            Attributes.f_22278_, modifier(0.5, Operation.ADDITION));
      }
    });
    // 12 comes from the +8 armor and the +0.5 knockback resistance only; the MULTIPLY_BASE,
    // negative and NaN modifiers add nothing.
    assertEquals(12.0, WeightCalculator.calculateItemWeight(stack, EquipmentSlot.LEGS, DEFAULTS));
    assertEquals(0.0, WeightCalculator.calculateItemWeight(stack, EquipmentSlot.OFFHAND, DEFAULTS));
  }

  @Test
  void remainingSpeedCurve() {
    // At exactly capacity there is no slowdown.
    assertEquals(1.0, WeightCalculator.calculateRemainingSpeed(20.0, 20.0, DEFAULTS));
    assertEquals(0.5, WeightCalculator.calculateRemainingSpeed(62.0, 20.0, DEFAULTS), 1e-12);
    final WeightSettings steep = new WeightSettings(1, 0.1, 1, 20, 0.001, 100, false, 0.8);
    // A huge weight on zero capacity, with the maximum-slowdown flag off, leaves no speed at all.
    assertEquals(0.0, WeightCalculator.calculateRemainingSpeed(1e9, 0.0, steep));
    final WeightSettings bounded = new WeightSettings(1, 0.1, 1, 20, 42, 1.5, true, 0.8);
    // With the flag on, the remaining speed stops at 1 − 0.8 = 0.2, the last setting.
    assertEquals(0.2, WeightCalculator.calculateRemainingSpeed(1e9, 0.0, bounded), 1e-12);
  }

  @Test
  void invalidCapacityCountsAsZero() {
    // A NaN or negative capacity counts as 0, so all 7 of the weight is overload; a NaN weight
    // gives 0.
    assertEquals(7.0, WeightCalculator.calculateOverload(7.0, Double.NaN));
    assertEquals(7.0, WeightCalculator.calculateOverload(7.0, -5.0));
    assertEquals(0.0, WeightCalculator.calculateOverload(Double.NaN, 0.0));
  }

  @Test
  void maxHealthScaleIgnoresInvalidInputsAndStopsAtZero() {
    assertEquals(1.25, WeightCalculator.calculateMaxHealthCapacityScale(30.0, 20.0, 0.5));
    // NaN or negative health, a zero base or a negative impact all mean no scaling, which is 1.0.
    assertEquals(1.0, WeightCalculator.calculateMaxHealthCapacityScale(Double.NaN, 20.0, 1.0));
    assertEquals(1.0, WeightCalculator.calculateMaxHealthCapacityScale(-1.0, 20.0, 1.0));
    assertEquals(1.0, WeightCalculator.calculateMaxHealthCapacityScale(30.0, 0.0, 1.0));
    assertEquals(1.0, WeightCalculator.calculateMaxHealthCapacityScale(30.0, 20.0, -1.0));
    // A drop this steep yields 0, never a negative scale.
    assertEquals(0.0, WeightCalculator.calculateMaxHealthCapacityScale(5.0, 20.0, 2.0));
  }
}
