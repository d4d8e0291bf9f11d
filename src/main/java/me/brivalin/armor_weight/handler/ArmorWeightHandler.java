/*
 * Tracks each server player's armor weight and turns it into two attribute modifiers: a movement
 * speed multiplier and a scaling of the armor weight capacity attribute based on max health.
 * Login, respawn, armor-slot changes and refreshOnlinePlayers recompute the weight from equipment
 * and cache it in EQUIPPED_WEIGHTS. Each end-of-tick reuses the cached weight and recomputes only
 * when no entry exists, so the modifiers follow config changes without rescanning armor. Every
 * path ends in updateCapacityAndMovementPenalty, which updates the capacity scaling before the
 * movement penalty, and logout drops the cache entry.
 */
package me.brivalin.armor_weight.handler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.brivalin.armor_weight.ArmorWeight;
import me.brivalin.armor_weight.config.ServerArmorWeightConfig;
import me.brivalin.armor_weight.network.NetworkHandler;
import me.brivalin.armor_weight.registry.ModAttributes;
import me.brivalin.armor_weight.util.WeightCalculator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = ArmorWeight.MOD_ID)
public final class ArmorWeightHandler {
    /**
     * Fixed id so the movement modifier can be found, replaced and read back across calls,
     * including by movementMultiplier.
     */
    public static final UUID MOVEMENT_MODIFIER_ID =
            UUID.fromString("e62f46e5-a8c3-4b31-b4da-d36f63e6d3ce");
    public static final UUID MAX_HEALTH_CAPACITY_MODIFIER_ID =
            UUID.fromString("2d79969e-0f31-4f91-8f26-9cf892c5c18b");
    /**
     * Tolerance below which a modifier amount counts as unchanged, so the tick handler does not
     * remove and re-add an identical modifier every tick.
     */
    private static final double CHANGE_EPSILON = 1.0e-9;
    /**
     * Cached total armor weight per player UUID: written by updateEquippedWeight, read by the tick
     * handler and cleared on logout.
     */
    private static final Map<UUID, Double> EQUIPPED_WEIGHTS = new HashMap<>();

    private ArmorWeightHandler() {
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The base capacity is set before the weight update so that the penalty is computed
            // against the configured base.
            applyConfiguredBaseCapacity(player);
            updateEquippedWeight(player);
            NetworkHandler.sendConfig(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyConfiguredBaseCapacity(player);
            updateEquippedWeight(player);
            NetworkHandler.sendConfig(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the entry makes the next tick for this UUID compute the weight afresh instead
        // of reusing an old value.
        EQUIPPED_WEIGHTS.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onEquipmentChanged(LivingEquipmentChangeEvent event) {
        // Only armor-type slots trigger a recalculation, matching calculateItemWeight, which
        // returns 0 for every other slot.
        if (event.getEntity() instanceof ServerPlayer player
                && event.getSlot().m_20743_() == EquipmentSlot.Type.ARMOR) {
            updateEquippedWeight(player);
        }
    }

    /**
     * The equipped weight is recalculated when equipment changes. The tick handler reapplies the
     * modifiers from the cached weight so they follow configuration changes and are restored if
     * something else alters them.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only for ServerPlayer instances.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Falls back to a fresh calculation when no weight is cached, for example after logout
        // removed the entry.
        var totalWeight = EQUIPPED_WEIGHTS.computeIfAbsent(
                player.m_20148_(),
                unusedPlayerId -> WeightCalculator.calculatePlayerWeight(
                        player, ServerArmorWeightConfig.settings()
                )
        );

        updateCapacityAndMovementPenalty(player, totalWeight);
    }

    /**
     * Returns the factor this mod's modifier applies to movement speed: an amount of -0.5 gives
     * 0.5, and a missing attribute or missing modifier gives 1.0, meaning no slowdown.
     */
    public static double movementMultiplier(Player player) {
        var movementSpeed = player.m_21051_(Attributes.f_22279_);

        if (movementSpeed == null) {
            return 1.0;
        }

        var modifier = movementSpeed.m_22111_(MOVEMENT_MODIFIER_ID);
        return modifier == null ? 1.0 : 1.0 + modifier.m_22218_();
    }

    /**
     * Reapplies base capacity, weight and penalty for every online player, and resends the config
     * to each; returns without work when no server is running.
     */
    public static void refreshOnlinePlayers() {
        var server = ServerLifecycleHooks.getCurrentServer();

        if (server == null) {
            return;
        }

        // The loop is queued on the server through execute rather than run on the calling thread.
        server.execute(() -> {
            for (var player : server.m_6846_().m_11314_()) {
                applyConfiguredBaseCapacity(player);
                updateEquippedWeight(player);
                NetworkHandler.sendConfig(player);
            }
        });
    }

    private static void applyConfiguredBaseCapacity(ServerPlayer player) {
        var capacity = player.m_21051_(ModAttributes.ARMOR_WEIGHT_CAPACITY.get());

        if (capacity != null) {
            capacity.m_22100_(ServerArmorWeightConfig.settings().baseArmorWeightCapacity());
        }
    }

    /**
     * Full recalculation from equipment; the result is cached so the tick handler can reuse it.
     */
    private static void updateEquippedWeight(ServerPlayer player) {
        var totalWeight = WeightCalculator.calculatePlayerWeight(
                player, ServerArmorWeightConfig.settings()
        );
        EQUIPPED_WEIGHTS.put(player.m_20148_(), totalWeight);
        updateCapacityAndMovementPenalty(player, totalWeight);
    }

    private static void updateCapacityAndMovementPenalty(ServerPlayer player, double totalWeight) {
        var capacity = player.m_21051_(ModAttributes.ARMOR_WEIGHT_CAPACITY.get());

        if (capacity == null) {
            return;
        }

        // Scaling is updated first so the capacity read on the next line already includes it.
        updateMaxHealthCapacityScaling(player, capacity);
        applyMovementPenalty(player, totalWeight, capacity.m_22135_());
    }

    /**
     * Scales the capacity by the player's max health relative to the configured reference value.
     */
    private static void updateMaxHealthCapacityScaling(
            ServerPlayer player, AttributeInstance capacity
    ) {
        var scaling = ServerArmorWeightConfig.maxHealthCapacityScaling();
        var desiredAmount = 0.0;

        if (scaling.enabled()) {
            var capacityScale = WeightCalculator.calculateMaxHealthCapacityScale(
                    player.m_21133_(Attributes.f_22276_),
                    scaling.referenceMaxHealth(),
                    scaling.impact()
            );
            // Stored as an offset from 1 because MULTIPLY_BASE adds base times amount: a scale of
            // 1.5 (max health 40, reference 20, impact 0.5) gives an amount of 0.5, so a base of
            // 20 gains 10.
            desiredAmount = capacityScale - 1.0;
        }

        var current = capacity.m_22111_(MAX_HEALTH_CAPACITY_MODIFIER_ID);
        var currentAmount = current == null ? 0.0 : current.m_22218_();

        // An unchanged amount leaves the existing modifier in place.
        if (Math.abs(currentAmount - desiredAmount) <= CHANGE_EPSILON) {
            return;
        }

        // The old modifier is removed before the new one is added, so only one modifier under this
        // id exists.
        capacity.m_22120_(MAX_HEALTH_CAPACITY_MODIFIER_ID);

        // An amount of zero is represented by having no modifier, which the lookup above reads
        // back as 0.0.
        if (desiredAmount != 0.0) {
            capacity.m_22118_(new AttributeModifier(
                    MAX_HEALTH_CAPACITY_MODIFIER_ID,
                    "Max Health Armor Weight Capacity scaling",
                    desiredAmount,
                    AttributeModifier.Operation.MULTIPLY_BASE
            ));
        }
    }

    private static void applyMovementPenalty(
            ServerPlayer player, double totalWeight, double capacity
    ) {
        var movementSpeed = player.m_21051_(Attributes.f_22279_);

        if (movementSpeed == null) {
            return;
        }

        var settings = ServerArmorWeightConfig.settings();
        var multiplier = WeightCalculator.calculateRemainingSpeed(
                totalWeight, capacity, settings
        );
        // MULTIPLY_TOTAL multiplies the final speed by 1 + amount, so a remaining speed of 0.5
        // becomes an amount of -0.5.
        var modifierAmount = multiplier - 1.0;
        var current = movementSpeed.m_22111_(MOVEMENT_MODIFIER_ID);
        var currentAmount = current == null ? 0.0 : current.m_22218_();

        if (Math.abs(currentAmount - modifierAmount) <= CHANGE_EPSILON) {
            return;
        }

        movementSpeed.m_22120_(MOVEMENT_MODIFIER_ID);

        if (modifierAmount != 0.0) {
            movementSpeed.m_22118_(new AttributeModifier(
                    MOVEMENT_MODIFIER_ID,
                    "Armor weight movement speed",
                    modifierAmount,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }
    }
}
