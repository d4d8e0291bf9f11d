/*
 * On the client, clears the stored weight settings whenever the player logs out, so values from
 * one connection do not carry over to the next.
 */
package me.brivalin.armor_weight.client;

import me.brivalin.armor_weight.ArmorWeight;
import me.brivalin.armor_weight.config.SyncedArmorWeightConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ArmorWeight.MOD_ID, value = Dist.CLIENT)
public final class ClientConnectionHandler {

  private ClientConnectionHandler() {
  }

  @SubscribeEvent
  public static void onLogout(final ClientPlayerNetworkEvent.LoggingOut event) {
    // Restores the defaults, which then stay in effect until the next update call.
    SyncedArmorWeightConfig.reset();
  }
}
