// Stand-in for Minecraft 1.20.1 (not the real class): the keyboard state that screens read.
package net.minecraft.client.gui.screens;

public abstract class Screen {
  /** Set by the game while the Alt key is held. */
  public static boolean altDown;

  public static boolean m_96639_() {
    return altDown;
  }
}
