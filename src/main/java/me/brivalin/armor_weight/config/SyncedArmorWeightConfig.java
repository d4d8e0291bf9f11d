/*
 * Holds the weight settings and sprint-jump flag that update last stored, starting from defaults
 * and returning to them on reset. The tooltip handler reads settings(), and the logout handler
 * calls reset.
 */
package me.brivalin.armor_weight.config;

import me.brivalin.armor_weight.util.WeightSettings;

public final class SyncedArmorWeightConfig {

  private static volatile WeightSettings settings =
      WeightSettings.defaults();
  private static volatile boolean affectSprintJumpImpulse = true;

  private SyncedArmorWeightConfig() {
  }

  public static WeightSettings settings() {
    return settings;
  }

  public static boolean affectSprintJumpImpulse() {
    return affectSprintJumpImpulse;
  }

  public static void update(
      final WeightSettings newSettings,
      final boolean newAffectSprintJumpImpulse) {
    settings = newSettings;
    affectSprintJumpImpulse = newAffectSprintJumpImpulse;
  }

  public static void reset() {
    settings = WeightSettings.defaults();
    affectSprintJumpImpulse = true;
  }
}
