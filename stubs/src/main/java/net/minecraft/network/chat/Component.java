// Stand-in for Minecraft 1.20.1 (not the real class): translatable text, shown through the
// translations that the game loads from the mods' lang files.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;

public final class Component {
  /** Translation key to English text with %s for each argument. */
  public static final Map<String, String> LANGUAGE = new HashMap<>();

  private final String key;
  private final Object[] args;
  private ChatFormatting formatting;

  private Component(final String key, final Object[] args) {
    this.key = key;
    this.args = args;
  }

  public static Component m_237110_(final String key, final Object... args) {
    return new Component(key, args);
  }

  public static Component m_237115_(final String key) {
    return new Component(key, new Object[0]);
  }

  public Component m_130940_(final ChatFormatting formatting) {
    this.formatting = formatting;
    return this;
  }

  public String getString() {
    return String.format(Locale.ROOT, LANGUAGE.getOrDefault(key, key), args);
  }

  @Override
  public String toString() {
    return getString() + " (" + formatting + ")";
  }
}
