/*
 * Checks that a config payload survives encode and then decode through a byte buffer.
 */
package me.brivalin.armor_weight.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import me.brivalin.armor_weight.util.WeightSettings;

import net.minecraft.network.FriendlyByteBuf;

class ArmorWeightConfigPayloadTest {

  @Test
  void decodeReadsWhatEncodeWrote() {
    // Distinct values make any read order that swaps two settings change the decoded payload.
    final ArmorWeightConfigPayload payload = new ArmorWeightConfigPayload(
        new WeightSettings(1.5, 0.25, 2.5, 33.0, 40.0, 1.75, true, 0.6), false);
    final FriendlyByteBuf out = new FriendlyByteBuf();
    payload.encode(out);
    assertEquals(payload, ArmorWeightConfigPayload.decode(new FriendlyByteBuf(out.toByteArray())));
  }
}
