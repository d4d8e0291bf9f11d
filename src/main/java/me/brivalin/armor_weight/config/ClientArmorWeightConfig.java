/*
 * Client-only config with a single flag that decides whether tooltips show armor weight. Each time
 * this spec loads or reloads, the flag is copied into showItemWeight for the tooltip handler to
 * read.
 */
package me.brivalin.armor_weight.config;

import me.brivalin.armor_weight.ArmorWeight;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(
    modid = ArmorWeight.MOD_ID,
    value = Dist.CLIENT,
    bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientArmorWeightConfig {

  private static final ForgeConfigSpec.Builder BUILDER =
      new ForgeConfigSpec.Builder();
  private static final ForgeConfigSpec.BooleanValue SHOW_ITEM_WEIGHT =
      BUILDER
          .comment(
              "Show the calculated weight of armor items in their tooltips.")
          .define("showItemWeightTooltip", true);
  /**
   * Built after the entry above because static fields initialise in order, and build() must see
   * every definition.
   */
  public static final ForgeConfigSpec SPEC = BUILDER.build();

  /**
   * It starts true, matching the spec default, so tooltips show weight even before the first load
   * event.
   */
  public static volatile boolean showItemWeight = true;

  private ClientArmorWeightConfig() {
  }

  @SubscribeEvent
  public static void onConfigChanged(final ModConfigEvent event) {
    final ModConfig config = event.getConfig();
    // ModConfigEvent fires for each of the mod's configs, so events for other specs are ignored.
    // On unloading, the last value is kept.
    if (config.getSpec() != SPEC ||
        event instanceof ModConfigEvent.Unloading) {
      return;
    }
    showItemWeight = SHOW_ITEM_WEIGHT.get();
  }
}
