/*
 * Immutable bundle of the eight values the weight formulas read, plus their defaults. The
 * component order matches the order in which ArmorWeightConfigPayload writes and reads them, so
 * reordering components means changing both.
 */
package me.brivalin.armor_weight.util;

public record WeightSettings(
        double armorImpact,
        double toughnessImpact,
        double knockbackResistanceImpact,
        double baseArmorWeightCapacity,
        double overloadForHalfSpeed,
        double overloadCurveExponent,
        boolean enableMaximumSlowdown,
        double maximumSlowdown
) {
    public static final double DEFAULT_ARMOR_IMPACT = 1.0;
    public static final double DEFAULT_TOUGHNESS_IMPACT = 0.1;
    public static final double DEFAULT_KNOCKBACK_RESISTANCE_IMPACT = 1.0;
    /**
     * Also the default value of the capacity attribute registered in ModAttributes.
     */
    public static final double DEFAULT_BASE_ARMOR_WEIGHT_CAPACITY = 20.0;
    /**
     * The overload at which speed halves: with the default capacity of 20, a total weight of 62
     * halves the speed.
     */
    public static final double DEFAULT_OVERLOAD_FOR_HALF_SPEED = 42.0;
    /**
     * Values above 1 make the curve gentle below the half-speed point and steeper above it.
     */
    public static final double DEFAULT_OVERLOAD_CURVE_EXPONENT = 1.5;
    public static final boolean DEFAULT_ENABLE_MAXIMUM_SLOWDOWN = false;
    /**
     * Applied only when enableMaximumSlowdown is true; in that case speed stays at or above 0.2.
     */
    public static final double DEFAULT_MAXIMUM_SLOWDOWN = 0.80;

    public static WeightSettings defaults() {
        return new WeightSettings(
                DEFAULT_ARMOR_IMPACT,
                DEFAULT_TOUGHNESS_IMPACT,
                DEFAULT_KNOCKBACK_RESISTANCE_IMPACT,
                DEFAULT_BASE_ARMOR_WEIGHT_CAPACITY,
                DEFAULT_OVERLOAD_FOR_HALF_SPEED,
                DEFAULT_OVERLOAD_CURVE_EXPONENT,
                DEFAULT_ENABLE_MAXIMUM_SLOWDOWN,
                DEFAULT_MAXIMUM_SLOWDOWN
        );
    }
}
