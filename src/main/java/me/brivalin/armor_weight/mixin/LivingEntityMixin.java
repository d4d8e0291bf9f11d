/*
 * Scales each horizontal component of a player's sprint-jump impulse by
 * ArmorWeightHandler.movementMultiplier, by hooking the 0.2F constant in
 * LivingEntity.jumpFromGround. Non-players and players with the feature off keep the unchanged
 * value. For example, a multiplier of 0.8 turns 0.2 into 0.16.
 */
package me.brivalin.armor_weight.mixin;

import me.brivalin.armor_weight.config.ServerArmorWeightConfig;
import me.brivalin.armor_weight.config.SyncedArmorWeightConfig;
import me.brivalin.armor_weight.handler.ArmorWeightHandler;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    @ModifyConstant(
            method = "jumpFromGround",
            constant = @Constant(floatValue = 0.2F),
            // Both horizontal components of the sprint-jump impulse use this constant.
            require = 2
    )
    private float armorWeight$scaleSprintJumpImpulse(float vanillaImpulseComponent) {
        // The mixin class is never a Player type itself, so this is cast to Object before the
        // pattern match against Player.
        if ((Object) this instanceof Player player) {
            // When f_46443_ of m_9236_() is true, the value comes from the synced copy; otherwise
            // it comes from the server config field.
            boolean enabled = player.m_9236_().f_46443_
                    ? SyncedArmorWeightConfig.affectSprintJumpImpulse()
                    : ServerArmorWeightConfig.affectSprintJumpImpulse;

            if (!enabled) return vanillaImpulseComponent;

            return (float) (vanillaImpulseComponent * ArmorWeightHandler.movementMultiplier(player));
        }

        return vanillaImpulseComponent;
    }
}
