// Stand-in for Minecraft 1.20.1 (not the real class): an entity type and the base values of the
// attributes that a new entity of that type gets.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class EntityType {
  public static final EntityType f_20532_ = new EntityType(
      Map.of(Attributes.f_22276_, 20.0D, Attributes.f_22279_, 0.1D));

  private final Map<Attribute, Double> attributes;

  private EntityType(final Map<Attribute, Double> attributes) {
    this.attributes = new HashMap<>(attributes);
  }

  public Map<Attribute, Double> attributes() {
    return attributes;
  }
}
