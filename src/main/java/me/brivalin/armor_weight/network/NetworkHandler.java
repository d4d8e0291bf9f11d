/*
 * Sets up a Forge SimpleChannel with one play-to-client message that sends the server's armor
 * weight config to a single player. register must run before sendConfig, because the channel can
 * only encode ArmorWeightConfigPayload once it has been given id 0 and its encoder and decoder. On
 * the client, decoded payloads are applied on the main thread.
 */
package me.brivalin.armor_weight.network;

import me.brivalin.armor_weight.ArmorWeight;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    /**
     * Both the client and the server accept only this exact string, so peers whose protocol string
     * differs fail the channel's version check.
     */
    private static final String PROTOCOL_VERSION = "2";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(ArmorWeight.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    private NetworkHandler() {}

    public static void register() {
        // Id 0 is the only message id on this channel. The context argument is ignored, and
        // handle() runs on the main thread.
        CHANNEL.messageBuilder(ArmorWeightConfigPayload.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ArmorWeightConfigPayload::encode)
                .decoder(ArmorWeightConfigPayload::decode)
                .consumerMainThread((payload, context) -> payload.handle())
                .add();
    }

    public static void sendConfig(ServerPlayer player) {
        // A fresh payload is built from the server config on every call and sent only to this
        // player.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), ArmorWeightConfigPayload.fromServerConfig());
    }
}
