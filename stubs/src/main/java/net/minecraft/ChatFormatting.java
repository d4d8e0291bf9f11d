// Stand-in for Minecraft 1.20.1 (not the real class): text colours.
package net.minecraft;

public enum ChatFormatting {
  BLUE,
  RED,
  DARK_GRAY
}
