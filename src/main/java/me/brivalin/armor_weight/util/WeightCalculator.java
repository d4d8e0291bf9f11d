/*
 * Computes armor weight and the speed factor derived from it. Item weight comes from an armor
 * piece's ADDITION attribute modifiers, and player weight sums that over the armor slots.
 * calculateOverload and calculateRemainingSpeed turn weight above capacity into a speed fraction,
 * and calculateMaxHealthCapacityScale gives a factor for the capacity. All methods are static and
 * keep no state, and they treat NaN and negative inputs as neutral values.
 */
package me.brivalin.armor_weight.util;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WeightCalculator {
    private WeightCalculator() {
    }

    /**
     * Weight is derived from the item's additive armor, toughness and knockback resistance
     * attribute modifiers for the given armor slot.
     */
    public static double calculateItemWeight(
            ItemStack stack,
            EquipmentSlot slot,
            WeightSettings settings
    ) {
        // Empty stacks, a null slot and non-armor slots all weigh nothing.
        if (stack.m_41619_() || slot == null || slot.m_20743_() != EquipmentSlot.Type.ARMOR) {
            return 0.0;
        }

        // Accumulators indexed 0 for armor, 1 for toughness and 2 for knockback resistance; an
        // array is used because the lambda cannot assign to local variables.
        var attributes = new double[3];

        stack.m_41638_(slot).forEach((attribute, modifier) -> {
            // Only flat additions count; multiplier operations are skipped.
            if (modifier.m_22217_() != AttributeModifier.Operation.ADDITION) {
                return;
            }

            // Negative or NaN amounts count as 0, so they cannot lower the weight.
            var amount = positiveAmount(modifier.m_22218_());

            if (attribute.equals(Attributes.f_22284_)) {
                attributes[0] += amount;
            } else if (attribute.equals(Attributes.f_22285_)) {
                attributes[1] += amount;
            } else if (attribute.equals(Attributes.f_22278_)) {
                attributes[2] += amount;
            }
        });

        var armor = attributes[0];
        var toughness = attributes[1];
        var knockbackResistance = attributes[2];

        // Armor drives the weight and the other two only scale it, so a piece with no armor weighs
        // 0 whatever its toughness. With defaults, armor 8, toughness 2 and knockback 0.1 give 8 ×
        // 1.2 × 1.1 = 10.56.
        return armor
                * settings.armorImpact()
                * (1.0 + toughness * settings.toughnessImpact())
                * (1.0 + knockbackResistance * settings.knockbackResistanceImpact());
    }

    public static double calculatePlayerWeight(Player player, WeightSettings settings) {
        var totalWeight = 0.0;

        for (var slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                totalWeight += calculateItemWeight(player.m_6844_(slot), slot, settings);
            }
        }

        return totalWeight;
    }

    /**
     * Logistic curve over the overload: an overload of overloadForHalfSpeed halves the speed,
     * optionally bounded by the configured maximum slowdown.
     */
    public static double calculateRemainingSpeed(
            double totalWeight,
            double armorWeightCapacity,
            WeightSettings settings
    ) {
        var overload = calculateOverload(totalWeight, armorWeightCapacity);

        if (overload <= 0.0) {
            return 1.0;
        }

        // With defaults, weight 62 and capacity 20 give overload 42, ratio 1, odds 1 and speed
        // 0.5; an overload of 84 gives odds 2^1.5 ≈ 2.83 and speed ≈ 0.26.
        var overloadRatio = overload / settings.overloadForHalfSpeed();
        var slowdownOdds = Math.pow(overloadRatio, settings.overloadCurveExponent());
        // Odds so large that they overflow to infinity map directly to a speed of zero.
        var remainingSpeed = Double.isInfinite(slowdownOdds) ? 0.0 : 1.0 / (1.0 + slowdownOdds);

        if (settings.enableMaximumSlowdown()) {
            // With a maximum slowdown of 0.8, the speed never falls below 0.2.
            remainingSpeed = Math.max(remainingSpeed, 1.0 - settings.maximumSlowdown());
        }

        return remainingSpeed;
    }

    public static double calculateOverload(double totalWeight, double armorWeightCapacity) {
        if (Double.isNaN(totalWeight) || totalWeight <= 0.0) {
            return 0.0;
        }

        // A NaN or negative capacity is treated as 0, so all of the weight counts as overload.
        var safeCapacity = Double.isNaN(armorWeightCapacity)
                ? 0.0
                : Math.max(0.0, armorWeightCapacity);

        return Math.max(0.0, totalWeight - safeCapacity);
    }

    /**
     * Linear scale around the reference max health; invalid inputs yield a neutral scale of 1.
     */
    public static double calculateMaxHealthCapacityScale(
            double maxHealth,
            double referenceMaxHealth,
            double impact
    ) {
        if (!Double.isFinite(maxHealth)
                || !Double.isFinite(referenceMaxHealth)
                || !Double.isFinite(impact)
                || maxHealth < 0.0
                || referenceMaxHealth <= 0.0
                || impact < 0.0) {
            return 1.0;
        }

        var healthRatio = maxHealth / referenceMaxHealth;

        // Max health 40, reference 20 and impact 0.5 give 1.5, while health 10 gives 0.75; the
        // floor at 0 keeps a large impact at low health from producing a negative scale.
        return Math.max(0.0, 1.0 + (healthRatio - 1.0) * impact);
    }

    private static double positiveAmount(double amount) {
        return Double.isNaN(amount) || amount <= 0.0 ? 0.0 : amount;
    }
}
