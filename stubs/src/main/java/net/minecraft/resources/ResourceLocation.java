// Stand-in for Minecraft 1.20.1 (not the real class): an id namespace:path.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {

  public static ResourceLocation fromNamespaceAndPath(final String namespace, final String path) {
    return new ResourceLocation(namespace, path);
  }

  @Override
  public String toString() {
    return namespace + ":" + path;
  }
}
