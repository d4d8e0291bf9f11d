// Stand-in for Forge 47 (not the real class): the attributes added here are the ones that a new
// entity of that type gets, at their default values.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public final class EntityAttributeModificationEvent extends Event {

  public boolean has(final EntityType type, final Attribute attribute) {
    return type.attributes().containsKey(attribute);
  }

  public void add(final EntityType type, final Attribute attribute) {
    type.attributes().put(attribute, attribute.getDefaultValue());
  }
}
