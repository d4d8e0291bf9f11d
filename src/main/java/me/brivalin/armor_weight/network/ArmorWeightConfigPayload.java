/*
 * Moves the weight settings and the sprint-jump flag from server to client. fromServerConfig takes
 * a snapshot of the server config, encode writes the fields to a buffer, decode rebuilds them on
 * the receiving side, and handle stores the result in SyncedArmorWeightConfig.
 */
package me.brivalin.armor_weight.network;

import me.brivalin.armor_weight.config.ServerArmorWeightConfig;
import me.brivalin.armor_weight.config.SyncedArmorWeightConfig;
import me.brivalin.armor_weight.util.WeightSettings;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Carries the server's weight settings to the client.
 */
public record ArmorWeightConfigPayload(
        WeightSettings settings,
        boolean affectSprintJumpImpulse
) {
    public static ArmorWeightConfigPayload fromServerConfig() {
        return new ArmorWeightConfigPayload(
                ServerArmorWeightConfig.settings(),
                ServerArmorWeightConfig.affectSprintJumpImpulse
        );
    }

    /**
     * Reads must follow encode's order exactly: the eight settings values in WeightSettings
     * constructor order, then the flag. Any mismatch would shift every later field.
     */
    public static ArmorWeightConfigPayload decode(FriendlyByteBuf buffer) {
        return new ArmorWeightConfigPayload(
                new WeightSettings(
                        buffer.readDouble(),
                        buffer.readDouble(),
                        buffer.readDouble(),
                        buffer.readDouble(),
                        buffer.readDouble(),
                        buffer.readDouble(),
                        buffer.readBoolean(),
                        buffer.readDouble()
                ),
                buffer.readBoolean()
        );
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeDouble(settings.armorImpact());
        buffer.writeDouble(settings.toughnessImpact());
        buffer.writeDouble(settings.knockbackResistanceImpact());
        buffer.writeDouble(settings.baseArmorWeightCapacity());
        buffer.writeDouble(settings.overloadForHalfSpeed());
        buffer.writeDouble(settings.overloadCurveExponent());
        buffer.writeBoolean(settings.enableMaximumSlowdown());
        buffer.writeDouble(settings.maximumSlowdown());
        // The flag is written last, after all settings, and so is read last in decode.
        buffer.writeBoolean(affectSprintJumpImpulse);
    }

    public void handle() {
        SyncedArmorWeightConfig.update(settings, affectSprintJumpImpulse);
    }
}
