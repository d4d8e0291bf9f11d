/*
 * Declares the armor weight capacity attribute through a DeferredRegister and supplies the hook
 * that adds it to an entity type's attribute set. ARMOR_WEIGHT_CAPACITY.get() resolves only after
 * the register has run, and the handler depends on that whenever it reads the attribute.
 */
package me.brivalin.armor_weight.registry;

import me.brivalin.armor_weight.ArmorWeight;
import me.brivalin.armor_weight.util.WeightSettings;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the armor weight capacity attribute and attaches it to players.
 */
public final class ModAttributes {
    /**
     * Holds the deferred attribute entries under the mod id namespace.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, ArmorWeight.MOD_ID);

    /**
     * Values are clamped to 0 through 1e9, which also bounds what scaling can produce.
     */
    public static final RegistryObject<Attribute> ARMOR_WEIGHT_CAPACITY = ATTRIBUTES.register(
            "armor_weight_capacity",
            () -> new RangedAttribute(
                            "attribute.name.armor_weight.armor_weight_capacity",
                            WeightSettings.DEFAULT_BASE_ARMOR_WEIGHT_CAPACITY,
                            0.0,
                            1.0e9
                    )
                    .m_22084_(true)
    );

    private ModAttributes() {
    }

    public static void modifyEntityAttributes(EntityAttributeModificationEvent event) {
        // The attribute is added only if absent, so a repeated call, or another source that
        // already added it, does not cause a duplicate.
        if (!event.has(EntityType.f_20532_, ARMOR_WEIGHT_CAPACITY.get())) {
            event.add(EntityType.f_20532_, ARMOR_WEIGHT_CAPACITY.get());
        }
    }
}
