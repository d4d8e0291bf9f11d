// Stand-in for Minecraft 1.20.1 (not the real class): a change to an attribute's value.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public final class AttributeModifier {
  final UUID id;
  private final double amount;
  private final Operation operation;

  public AttributeModifier(
      final UUID id, final String name, final double amount, final Operation operation) {
    this.id = id;
    this.amount = amount;
    this.operation = operation;
  }

  public Operation m_22217_() {
    return operation;
  }

  public double m_22218_() {
    return amount;
  }

  public enum Operation {
    ADDITION,
    MULTIPLY_BASE,
    MULTIPLY_TOTAL
  }
}
