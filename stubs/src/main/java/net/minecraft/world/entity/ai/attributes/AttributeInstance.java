// Stand-in for Minecraft 1.20.1 (not the real class): an entity's value of one attribute. The
// value is the base plus the ADDITION amounts, plus that times each MULTIPLY_BASE amount, times
// (1 + amount) for each MULTIPLY_TOTAL, kept within the attribute's range.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AttributeInstance {
  private final Attribute attribute;
  private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
  private double baseValue;

  public AttributeInstance(final Attribute attribute) {
    this.attribute = attribute;
    this.baseValue = attribute.getDefaultValue();
  }

  public Attribute getAttribute() {
    return attribute;
  }

  public void m_22100_(final double baseValue) {
    this.baseValue = baseValue;
  }

  public double m_22135_() {
    final double base = baseValue + sum(AttributeModifier.Operation.ADDITION);
    double value = base + base * sum(AttributeModifier.Operation.MULTIPLY_BASE);
    for (final AttributeModifier modifier : modifiers.values()) {
      if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
        value *= 1.0D + modifier.m_22218_();
      }
    }
    return attribute.sanitizeValue(value);
  }

  public AttributeModifier m_22111_(final UUID id) {
    return modifiers.get(id);
  }

  public void m_22120_(final UUID id) {
    modifiers.remove(id);
  }

  public void m_22118_(final AttributeModifier modifier) {
    if (modifiers.putIfAbsent(modifier.id, modifier) != null) {
      throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
  }

  /** Takes the base value and the modifiers of another instance, as the client's copy does. */
  public void replaceFrom(final AttributeInstance other) {
    baseValue = other.baseValue;
    modifiers.clear();
    modifiers.putAll(other.modifiers);
  }

  private double sum(final AttributeModifier.Operation operation) {
    return modifiers.values().stream()
        .filter(modifier -> modifier.m_22217_() == operation)
        .mapToDouble(AttributeModifier::m_22218_)
        .sum();
  }
}
