// Stand-in for Minecraft 1.20.1 (not the real class): an attribute kept within its bounds.
package net.minecraft.world.entity.ai.attributes;

public final class RangedAttribute extends Attribute {
  private final double min;
  private final double max;

  public RangedAttribute(
      final String descriptionId, final double defaultValue, final double min, final double max) {
    super(descriptionId, defaultValue);
    this.min = min;
    this.max = max;
  }

  @Override
  public double sanitizeValue(final double value) {
    return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
  }
}
