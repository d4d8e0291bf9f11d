// Stand-in for Forge 47 (not the real class): the side that a subscriber is for.
package net.minecraftforge.api.distmarker;

public enum Dist {
  CLIENT,
  DEDICATED_SERVER
}
