// Stand-in for Minecraft 1.20.1 (not the real class): an attribute with a default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
  private final double defaultValue;
  private boolean syncable;

  protected Attribute(final String descriptionId, final double defaultValue) {
    this.defaultValue = defaultValue;
  }

  public double getDefaultValue() {
    return defaultValue;
  }

  /** Whether the client gets this attribute's value from the server. */
  public boolean isClientSyncable() {
    return syncable;
  }

  public Attribute m_22084_(final boolean syncable) {
    this.syncable = syncable;
    return this;
  }

  public double sanitizeValue(final double value) {
    return value;
  }
}
