/*
 * Adds armor-weight lines to item tooltips on the client. It finds the stack's slot, skips
 * anything whose slot type is not ARMOR or that weighs nothing, and prints the weight. When
 * Screen.m_96639_() is true it also previews the total weight, capacity and slowdown as if this
 * item replaced the one in that slot; otherwise it adds a hint line. All numbers come from
 * WeightCalculator using the SyncedArmorWeightConfig settings.
 */
package me.brivalin.armor_weight.client;

import java.util.Locale;

import me.brivalin.armor_weight.ArmorWeight;
import me.brivalin.armor_weight.config.ClientArmorWeightConfig;
import me.brivalin.armor_weight.config.SyncedArmorWeightConfig;
import me.brivalin.armor_weight.registry.ModAttributes;
import me.brivalin.armor_weight.util.WeightCalculator;
import me.brivalin.armor_weight.util.WeightSettings;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ArmorWeight.MOD_ID, value = Dist.CLIENT)
public final class ClientTooltipHandler {

  private ClientTooltipHandler() {
  }

  @SubscribeEvent
  public static void onItemTooltip(final ItemTooltipEvent event) {
    if (!ClientArmorWeightConfig.showItemWeight) {
      return;
    }

    final ItemStack stack = event.getItemStack();
    final EquipmentSlot slot = findEquipmentSlot(stack);
    // Null covers empty stacks and items with no slot. Only slots whose m_20743_() equals
    // EquipmentSlot.Type.ARMOR go on.
    if (slot == null ||
        slot.m_20743_() != EquipmentSlot.Type.ARMOR) {
      return;
    }

    // The settings are read once and passed to every calculation below, so all lines of one
    // tooltip use the same snapshot even if an update arrives meanwhile.
    final WeightSettings settings = SyncedArmorWeightConfig.settings();
    final double itemWeight =
        WeightCalculator.calculateItemWeight(stack, slot, settings);
    if (itemWeight <= 0.0D) {
      return;
    }

    event.getToolTip().add(
        Component.m_237110_(
                "tooltip.armor_weight.weight",
                formatWeight(itemWeight))
            .m_130940_(ChatFormatting.BLUE));
    if (Screen.m_96639_()) {
      final double weightIfEquipped =
          calculateWeightIfEquipped(slot, itemWeight, settings);
      final double armorWeightCapacity = calculateArmorWeightCapacity(settings);
      final boolean overloaded = weightIfEquipped > armorWeightCapacity;
      final double remainingSpeed =
          WeightCalculator.calculateRemainingSpeed(
              weightIfEquipped, armorWeightCapacity, settings);
      // Remaining speed is a fraction of normal speed, so 0.75 becomes a 25% slowdown.
      final double slowdownPercentage = (1.0D - remainingSpeed) * 100.0D;
      event.getToolTip().add(
          Component.m_237110_(
                  "tooltip.armor_weight.equipped_weight_and_capacity",
                  formatWeight(weightIfEquipped),
                  formatWeight(armorWeightCapacity))
              .m_130940_(
                  overloaded ? ChatFormatting.RED : ChatFormatting.BLUE));
      event.getToolTip().add(
          Component.m_237110_(
                  "tooltip.armor_weight.equipped_slowdown",
                  formatPercentage(slowdownPercentage))
              .m_130940_(
                  slowdownPercentage > 0.0D
                      ? ChatFormatting.RED
                      : ChatFormatting.BLUE));
    }
    else {
      event.getToolTip().add(
          Component.m_237115_("tooltip.armor_weight.hold_alt")
              .m_130940_(ChatFormatting.DARK_GRAY));
    }
  }

  /**
   * Prefers the slot the item reports through getEquipmentSlot and falls back to the Equipable
   * lookup. It returns null for an empty stack or when neither source gives a slot.
   */
  private static EquipmentSlot findEquipmentSlot(final ItemStack stack) {
    if (stack.m_41619_()) {
      return null;
    }
    final EquipmentSlot moddedSlot =
        stack.m_41720_().getEquipmentSlot(stack);
    if (moddedSlot != null) {
      return moddedSlot;
    }
    final Equipable equipable =
        Equipable.m_269088_(stack);
    return equipable == null
        ? null
        : equipable.m_40402_();
  }

  /**
   * Previews the total after a swap: the current total, minus the weight of whatever m_6844_
   * returns for the same slot, plus the new item. For example, 30 worn, 10 in that slot and a 15
   * item give 30 - 10 + 15 = 35. The result is clamped at zero, and with no local player the item
   * weight alone is used.
   */
  private static double calculateWeightIfEquipped(
      final EquipmentSlot slot,
      final double itemWeight,
      final WeightSettings settings) {
    final LocalPlayer player = Minecraft.m_91087_().f_91074_;
    if (player == null) {
      return itemWeight;
    }
    final double currentWeight =
        WeightCalculator.calculatePlayerWeight(player, settings);
    final double replacedWeight =
        WeightCalculator.calculateItemWeight(
            player.m_6844_(slot), slot, settings);
    return Math.max(0.0D,
        currentWeight - replacedWeight + itemWeight);
  }

  /**
   * Uses the value m_21133_ gives for the ARMOR_WEIGHT_CAPACITY attribute. Without a local player
   * it falls back to the base capacity from the settings.
   */
  private static double calculateArmorWeightCapacity(
      final WeightSettings settings) {
    final LocalPlayer player = Minecraft.m_91087_().f_91074_;
    return player == null
        ? settings.baseArmorWeightCapacity()
        : player.m_21133_(ModAttributes.ARMOR_WEIGHT_CAPACITY.get());
  }

  /**
   * Whole numbers print without decimals and others with up to two, trimmed. 2.0 gives 2; 2.5 goes
   * through 2.50 to 2.5; 2.999, just outside the 0.001 tolerance, becomes 3.00 and is trimmed to
   * 3. Infinite weight prints as ∞.
   */
  private static String formatWeight(final double weight) {
    if (Double.isInfinite(weight)) {
      return "∞";
    }
    if (Math.abs(weight - Math.rint(weight)) < 0.001D) {
      return String.format(Locale.ROOT, "%.0f", weight);
    }
    String formatted = String.format(Locale.ROOT, "%.2f", weight);
    // Strip trailing zeros and a dangling decimal point.
    int end = formatted.length();
    // This only runs on the two-decimal path, where finite values always carry a decimal point, so
    // trimming zeros never reaches the integer part.
    while (end > 0 && formatted.charAt(end - 1) == '0') {
      end--;
    }
    if (end > 0 && formatted.charAt(end - 1) == '.') {
      end--;
    }
    return formatted.substring(0, end);
  }

  /**
   * Picks the fewest decimals, up to two, that show the value within 0.001: 25.0 gives 25, 12.5
   * gives 12.5 because its tenth, 125, is whole, and 12.34 gives 12.34.
   */
  private static String formatPercentage(final double percentage) {
    if (Math.abs(percentage - Math.rint(percentage)) < 0.001D) {
      return String.format(Locale.ROOT, "%.0f", percentage);
    }
    final double tenth = percentage * 10.0D;
    if (Math.abs(tenth - Math.rint(tenth)) < 0.001D) {
      return String.format(Locale.ROOT, "%.1f", percentage);
    }
    return String.format(Locale.ROOT, "%.2f", percentage);
  }
}
