/*
 * Client setup that loads the local config, stores armor weight settings sent by the server in the
 * config payload, adds item tooltip text, and resets the synced settings when the connection
 * closes.
 */
package me.brivalin.armor_weight.client;

import me.brivalin.armor_weight.config.ClientArmorWeightConfig;
import me.brivalin.armor_weight.config.SyncedArmorWeightConfig;
import me.brivalin.armor_weight.network.ArmorWeightConfigPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

public final class ArmorWeightClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		ClientArmorWeightConfig.load(FabricLoader.getInstance().getConfigDir());

		// Each received payload passes its settings and sprint-jump flag to the synced config.
		ClientPlayNetworking.registerGlobalReceiver(
			ArmorWeightConfigPayload.TYPE,
			(payload, context) -> SyncedArmorWeightConfig.update(payload.settings(), payload.affectSprintJumpImpulse())
		);

		ItemTooltipCallback.EVENT.register(ClientTooltipHandler::appendTooltip);
		// Resetting here keeps values received from one server from outliving that connection.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> SyncedArmorWeightConfig.reset());
	}
}
