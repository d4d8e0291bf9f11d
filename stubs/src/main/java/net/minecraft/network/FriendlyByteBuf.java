// Stand-in for Minecraft 1.20.1 (not the real class): a byte buffer, written or read.
package net.minecraft.network;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

public final class FriendlyByteBuf {
  private final ByteArrayDataOutput out;
  private final ByteArrayDataInput in;

  /** A buffer to write. */
  public FriendlyByteBuf() {
    out = ByteStreams.newDataOutput();
    in = null;
  }

  /** A buffer that reads these bytes. */
  public FriendlyByteBuf(final byte[] bytes) {
    out = null;
    in = ByteStreams.newDataInput(bytes);
  }

  public byte[] toByteArray() {
    return out.toByteArray();
  }

  public void writeDouble(final double value) {
    out.writeDouble(value);
  }

  public void writeBoolean(final boolean value) {
    out.writeBoolean(value);
  }

  public double readDouble() {
    return in.readDouble();
  }

  public boolean readBoolean() {
    return in.readBoolean();
  }
}
