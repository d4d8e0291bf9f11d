// Stand-in for Forge 47 (not the real class): a message is encoded to bytes, decoded on the
// receiving client and handed to its consumer on the client's main thread.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;

public final class SimpleChannel {
  private final ResourceLocation name;
  private final Supplier<String> version;
  private final Predicate<String> clientAcceptedVersions;
  private final Predicate<String> serverAcceptedVersions;
  private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

  public SimpleChannel(
      final ResourceLocation name,
      final Supplier<String> version,
      final Predicate<String> clientAcceptedVersions,
      final Predicate<String> serverAcceptedVersions) {
    this.name = name;
    this.version = version;
    this.clientAcceptedVersions = clientAcceptedVersions;
    this.serverAcceptedVersions = serverAcceptedVersions;
  }

  /** Whether each side accepts the version that the other side offers. */
  public boolean acceptsPeer() {
    return clientAcceptedVersions.test(version.get()) && serverAcceptedVersions.test(version.get());
  }

  /**
   * The id is ignored: messages are found by class alone, while Forge sends the id as the
   * discriminator.
   */
  public <M> MessageBuilder<M> messageBuilder(
      final Class<M> type, final int id, final NetworkDirection direction) {
    return new MessageBuilder<>(type, direction);
  }

  @SuppressWarnings("unchecked")
  public <M> void send(final PacketDistributor.PacketTarget target, final M message) {
    final MessageBuilder<M> builder = (MessageBuilder<M>) messages.get(message.getClass());
    if (builder == null) {
      throw new IllegalArgumentException("No message " + message.getClass() + " on " + name);
    }
    final FriendlyByteBuf buffer = new FriendlyByteBuf();
    builder.encoder.accept(message, buffer);
    final byte[] bytes = buffer.toByteArray();
    if (target.player().connection != null) {
      // Nothing crosses a network: decoding and the consumer run through the player's
      // connection.execute, the consumer gets only the direction instead of Forge's
      // NetworkEvent.Context, and a null connection drops the message.
      target.player().connection.execute(() -> builder.consumer.accept(
          builder.decoder.apply(new FriendlyByteBuf(bytes)), () -> builder.direction));
    }
  }

  public final class MessageBuilder<M> {
    private final Class<M> type;
    private final NetworkDirection direction;
    private BiConsumer<M, FriendlyByteBuf> encoder;
    private Function<FriendlyByteBuf, M> decoder;
    private BiConsumer<M, Supplier<NetworkDirection>> consumer;

    private MessageBuilder(final Class<M> type, final NetworkDirection direction) {
      this.type = type;
      this.direction = direction;
    }

    public MessageBuilder<M> encoder(final BiConsumer<M, FriendlyByteBuf> encoder) {
      this.encoder = encoder;
      return this;
    }

    public MessageBuilder<M> decoder(final Function<FriendlyByteBuf, M> decoder) {
      this.decoder = decoder;
      return this;
    }

    public MessageBuilder<M> consumerMainThread(
        final BiConsumer<M, Supplier<NetworkDirection>> consumer) {
      this.consumer = consumer;
      return this;
    }

    public void add() {
      messages.put(type, this);
    }
  }
}
