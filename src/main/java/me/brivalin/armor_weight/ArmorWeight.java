/*
 * Wires the mod together when it loads: it registers the attribute deferred register and the
 * entity-attribute listener on the mod event bus, sets up networking, and registers one server and
 * one client config spec.
 */
package me.brivalin.armor_weight;

import me.brivalin.armor_weight.config.ClientArmorWeightConfig;
import me.brivalin.armor_weight.config.ServerArmorWeightConfig;
import me.brivalin.armor_weight.network.NetworkHandler;
import me.brivalin.armor_weight.registry.ModAttributes;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ArmorWeight.MOD_ID)
public final class ArmorWeight {
  public static final String MOD_ID = "armor_weight";

  public ArmorWeight(final FMLJavaModLoadingContext context) {
    final IEventBus modBus = context.getModEventBus();
    ModAttributes.ATTRIBUTES.register(modBus);
    modBus.addListener(ModAttributes::modifyEntityAttributes);
    NetworkHandler.register();
    // Each config type gets its own spec, and the config classes filter their load events by
    // comparing against these same SPEC objects.
    context.registerConfig(ModConfig.Type.SERVER, ServerArmorWeightConfig.SPEC);
    context.registerConfig(ModConfig.Type.CLIENT, ClientArmorWeightConfig.SPEC);
  }
}
