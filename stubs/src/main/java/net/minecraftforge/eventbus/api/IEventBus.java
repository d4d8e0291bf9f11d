// Stand-in for Forge 47 (not the real class): an event bus that calls each listener whose event
// type fits the posted event. The event type of a Consumer is read with typetools, as Forge does.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public interface IEventBus {

  <T extends Event> void addListener(Consumer<T> listener);

  /** Adds the static @SubscribeEvent methods of a class. */
  void register(Class<?> subscriber);

  void post(Event event);

  static IEventBus create() {
    record Listener(Class<?> type, Consumer<Event> call) {
    }
    final List<Listener> listeners = new ArrayList<>();
    return new IEventBus() {
      @Override
      @SuppressWarnings("unchecked")
      public <T extends Event> void addListener(final Consumer<T> listener) {
        listeners.add(new Listener(
            TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()),
            (Consumer<Event>) listener));
      }

      @Override
      public void register(final Class<?> subscriber) {
        for (final Method method : subscriber.getMethods()) {
          if (method.isAnnotationPresent(SubscribeEvent.class) &&
              Modifier.isStatic(method.getModifiers())) {
            listeners.add(new Listener(method.getParameterTypes()[0], event -> {
              try {
                method.invoke(null, event);
              }
              catch (final ReflectiveOperationException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e);
              }
            }));
          }
        }
      }

      @Override
      public void post(final Event event) {
        for (final Listener listener : List.copyOf(listeners)) {
          if (listener.type().isInstance(event)) {
            listener.call().accept(event);
          }
        }
      }
    };
  }
}
