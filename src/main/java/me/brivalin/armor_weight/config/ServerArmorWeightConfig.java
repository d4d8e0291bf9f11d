/*
 * Defines the server config for armor weight and turns it into snapshots that other code reads.
 * Every option lives in one ForgeConfigSpec. When this spec loads or reloads, onConfigChanged
 * reads all options into a new WeightSettings, a new MaxHealthCapacityScaling and the sprint-jump
 * flag, then asks ArmorWeightHandler to refresh online players. Until the first load, the
 * accessors return defaults. The listener has no side restriction, so it runs on both client and
 * server.
 */
package me.brivalin.armor_weight.config;

import me.brivalin.armor_weight.ArmorWeight;
import me.brivalin.armor_weight.handler.ArmorWeightHandler;
import me.brivalin.armor_weight.util.WeightSettings;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(
    modid = ArmorWeight.MOD_ID,
    bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ServerArmorWeightConfig {
  /**
   * These defaults are shared by the spec entries and MaxHealthCapacityScaling.defaults(), so the
   * values before and after the first load agree.
   */
  private static final boolean
      DEFAULT_ENABLE_MAX_HEALTH_CAPACITY_SCALING = false;
  private static final double DEFAULT_REFERENCE_MAX_HEALTH = 20.0D;
  private static final double DEFAULT_MAX_HEALTH_SCALING_IMPACT = 1.0D;

  private static final ForgeConfigSpec.Builder BUILDER =
      new ForgeConfigSpec.Builder();
  /**
   * Using the formula in this comment, 5 Armor, 2 Toughness and 0.1 Knockback Resistance with
   * armorImpact 1, toughnessImpact 0.1 and knockbackResistanceImpact 1 give 5 * 1.2 * 1.1 = 6.6.
   * An impact of 0 turns its factor into 1.
   */
  private static final ForgeConfigSpec.DoubleValue ARMOR_IMPACT =
      BUILDER
          .comment(
              "Base weight contributed by each Armor point.",
              "Piece weight = Armor * armorImpact",
              "    * (1 + Armor Toughness * toughnessImpact)",
              "    * (1 + Knockback Resistance * knockbackResistanceImpact).")
          .defineInRange(
              "armorImpact",
              WeightSettings.DEFAULT_ARMOR_IMPACT,
              0.0D,
              1_000_000.0D);
  private static final ForgeConfigSpec.DoubleValue TOUGHNESS_IMPACT =
      BUILDER
          .comment(
              "Multiplicative weight impact of each Armor Toughness point "
                  + "on the same item.")
          .defineInRange(
              "toughnessImpact",
              WeightSettings.DEFAULT_TOUGHNESS_IMPACT,
              0.0D,
              1_000_000.0D);
  private static final ForgeConfigSpec.DoubleValue KNOCKBACK_RESISTANCE_IMPACT =
      BUILDER
          .comment(
              "Multiplicative weight impact of 1.0 Knockback Resistance on "
                  + "the same item.")
          .defineInRange(
              "knockbackResistanceImpact",
              WeightSettings.DEFAULT_KNOCKBACK_RESISTANCE_IMPACT,
              0.0D,
              1_000_000.0D);
  private static final ForgeConfigSpec.DoubleValue BASE_ARMOR_WEIGHT_CAPACITY =
      BUILDER
          .comment(
              "Base value of the player's armor_weight:armor_weight_capacity "
                  + "attribute.",
              "Only equipped weight above the effective attribute value causes "
                  + "slowdown.",
              "Other mods may change the effective capacity with attribute "
                  + "modifiers.")
          .defineInRange(
              "baseArmorWeightCapacity",
              WeightSettings.DEFAULT_BASE_ARMOR_WEIGHT_CAPACITY,
              0.0D,
              1_000_000_000.0D);
  private static final ForgeConfigSpec.BooleanValue
      ENABLE_MAX_HEALTH_CAPACITY_SCALING =
          BUILDER
              .comment(
                  "Scale the base Armor Weight Capacity from the player's "
                      + "effective Max Health.",
                  "Disabled by default for predictable standalone balance.")
              .define(
                  "enableMaxHealthCapacityScaling",
                  DEFAULT_ENABLE_MAX_HEALTH_CAPACITY_SCALING);
  /**
   * The lower bound of 0.001 keeps the reference strictly positive, since the scaling formula
   * below divides by it.
   */
  private static final ForgeConfigSpec.DoubleValue REFERENCE_MAX_HEALTH =
      BUILDER
          .comment(
              "Max Health at which health scaling does not change Armor "
                  + "Weight Capacity.",
              "The vanilla player default is 20.")
          .defineInRange(
              "referenceMaxHealth",
              DEFAULT_REFERENCE_MAX_HEALTH,
              0.001D,
              1_000_000_000.0D);
  /**
   * Using this formula, 30 Max Health with reference 20 and impact 0.5 gives 1 + 0.5 * 0.5 = 1.25.
   * 5 Max Health with impact 2 gives 1 + (-0.75 * 2) = -0.5, which is clamped to 0.
   */
  private static final ForgeConfigSpec.DoubleValue MAX_HEALTH_SCALING_IMPACT =
      BUILDER
          .comment(
              "Strength of the Max Health percentage change applied to base "
                  + "Armor Weight Capacity.",
              "Capacity scale = max(0, "
                  + "1 + (Max Health / referenceMaxHealth - 1) "
                  + "* maxHealthScalingImpact).",
              "0.0 disables the effect, 0.5 applies half of the percentage "
                  + "change,",
              "1.0 scales proportionally, and 2.0 doubles the percentage "
                  + "change.")
          .defineInRange(
              "maxHealthScalingImpact",
              DEFAULT_MAX_HEALTH_SCALING_IMPACT,
              0.0D,
              100.0D);
  /**
   * The lower bound of 0.001 keeps the divisor in the remaining-speed formula positive.
   */
  private static final ForgeConfigSpec.DoubleValue OVERLOAD_FOR_HALF_SPEED =
      BUILDER
          .comment(
              "Armor weight above capacity that leaves the player at half "
                  + "movement speed.",
              "This value is independent of overloadCurveExponent.")
          .defineInRange(
              "overloadForHalfSpeed",
              WeightSettings.DEFAULT_OVERLOAD_FOR_HALF_SPEED,
              0.001D,
              1_000_000_000_000.0D);
  /**
   * With overloadForHalfSpeed 20, an overload of 10 leaves about 67% speed at E = 1 and 80% at E =
   * 2. An overload of 40 leaves about 33% at E = 1 and 20% at E = 2. The lower bound of 0.01 keeps
   * E positive, as the 50% rule needs.
   */
  private static final ForgeConfigSpec.DoubleValue OVERLOAD_CURVE_EXPONENT =
      BUILDER
          .comment(
              "Controls the shape of the overload-to-slowdown curve "
                  + "(E in the formula below).",
              "Overload = max(0, totalWeight - armorWeightCapacity).",
              "Remaining speed = 1 / "
                  + "(1 + (overload / overloadForHalfSpeed) ^ E).",
              "E = 1.0 gives a basic hyperbolic curve.",
              "E above 1.0 makes the transition from no overload smoother "
                  + "and the later transition steeper.",
              "E between 0 and 1.0 does the opposite, making lighter "
                  + "overload more punishing.",
              "At overload = overloadForHalfSpeed, remaining speed is always "
                  + "50% for every positive E.")
          .defineInRange(
              "overloadCurveExponent",
              WeightSettings.DEFAULT_OVERLOAD_CURVE_EXPONENT,
              0.01D,
              100.0D);
  private static final ForgeConfigSpec.BooleanValue ENABLE_MAXIMUM_SLOWDOWN =
      BUILDER
          .comment(
              "Limit the slowdown caused by armor weight.",
              "Disabled by default so extremely heavy armor can approach "
                  + "complete immobility.")
          .define(
              "enableMaximumSlowdown",
              WeightSettings.DEFAULT_ENABLE_MAXIMUM_SLOWDOWN);
  private static final ForgeConfigSpec.DoubleValue MAXIMUM_SLOWDOWN =
      BUILDER
          .comment(
              "Maximum slowdown as a fraction when enableMaximumSlowdown "
                  + "is true.",
              "For example, 0.8 limits the penalty to 80% and leaves at least "
                  + "20% movement speed.")
          .defineInRange(
              "maximumSlowdown",
              WeightSettings.DEFAULT_MAXIMUM_SLOWDOWN,
              0.0D,
              1.0D);
  private static final ForgeConfigSpec.BooleanValue
      AFFECT_SPRINT_JUMP_IMPULSE =
      BUILDER
          .comment(
              "Scale vanilla's added sprint-jump impulse by the armor speed "
                  + "multiplier.",
              "This prevents sprint-jumping from bypassing armor weight "
                  + "without scaling the player's existing momentum twice.")
          .define("affectSprintJumpImpulse", true);
  /**
   * Built last because static fields initialise top to bottom, so build() must come after every
   * define call or later options would be missing from the spec.
   */
  public static final ForgeConfigSpec SPEC = BUILDER.build();

  /**
   * onConfigChanged swaps in whole new immutable records, so a reader on another thread sees
   * either the old record or the new one, never a mix of fields within one record.
   */
  private static volatile WeightSettings settings =
      WeightSettings.defaults();
  private static volatile MaxHealthCapacityScaling maxHealthCapacityScaling =
      MaxHealthCapacityScaling.defaults();
  /**
   * It starts true, matching the spec default, and is rewritten on each load.
   */
  public static volatile boolean affectSprintJumpImpulse = true;

  private ServerArmorWeightConfig() {
  }

  public static WeightSettings settings() {
    return settings;
  }

  public static MaxHealthCapacityScaling maxHealthCapacityScaling() {
    return maxHealthCapacityScaling;
  }

  @SubscribeEvent
  public static void onConfigChanged(final ModConfigEvent event) {
    final ModConfig config = event.getConfig();
    // The spec check skips load events for the mod's other configs. Unloading is ignored so the
    // last loaded values stay in place.
    if (config.getSpec() != SPEC ||
        event instanceof ModConfigEvent.Unloading) {
      return;
    }

    // The arguments are positional and seven of them are doubles, so swapping two would still
    // compile while mixing up the options.
    settings = new WeightSettings(
        ARMOR_IMPACT.get(),
        TOUGHNESS_IMPACT.get(),
        KNOCKBACK_RESISTANCE_IMPACT.get(),
        BASE_ARMOR_WEIGHT_CAPACITY.get(),
        OVERLOAD_FOR_HALF_SPEED.get(),
        OVERLOAD_CURVE_EXPONENT.get(),
        ENABLE_MAXIMUM_SLOWDOWN.get(),
        MAXIMUM_SLOWDOWN.get());
    maxHealthCapacityScaling = new MaxHealthCapacityScaling(
        ENABLE_MAX_HEALTH_CAPACITY_SCALING.get(),
        REFERENCE_MAX_HEALTH.get(),
        MAX_HEALTH_SCALING_IMPACT.get());
    affectSprintJumpImpulse = AFFECT_SPRINT_JUMP_IMPULSE.get();
    // The refresh runs only after all three fields are assigned, so players are recomputed against
    // the complete new values.
    ArmorWeightHandler.refreshOnlinePlayers();
  }

  /**
   * Groups the three health-scaling options so they are replaced together as one immutable value.
   */
  public record MaxHealthCapacityScaling(
      boolean enabled,
      double referenceMaxHealth,
      double impact) {
    /**
     * Private, so only this class builds the pre-load defaults from the shared constants.
     */
    private static MaxHealthCapacityScaling defaults() {
      return new MaxHealthCapacityScaling(
          DEFAULT_ENABLE_MAX_HEALTH_CAPACITY_SCALING,
          DEFAULT_REFERENCE_MAX_HEALTH,
          DEFAULT_MAX_HEALTH_SCALING_IMPACT);
    }
  }
}
