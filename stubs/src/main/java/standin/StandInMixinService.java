// Part of the stand-in game (not Forge's own code): the service through which the real Mixin
// library reads classes and applies the mods' mixins, as Forge's launcher would.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.Manifest;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public final class StandInMixinService extends MixinServiceAbstract
    implements IClassProvider, IClassBytecodeProvider {
  private static IMixinTransformer transformer;
  private IConsumer<MixinEnvironment.Phase> phaseConsumer;

  /**
   * Boots Mixin once in this JVM: adds each config that a manifest's MixinConfigs names, moves to
   * the default phase, where configs apply, and makes the transformer.
   */
  static synchronized IMixinTransformer transformer() throws IOException {
    if (transformer == null) {
      MixinBootstrap.init();
      final var manifests = StandInMixinService.class.getClassLoader()
          .getResources("META-INF/MANIFEST.MF");
      while (manifests.hasMoreElements()) {
        try (InputStream stream = manifests.nextElement().openStream()) {
          final String configs = new Manifest(stream).getMainAttributes().getValue("MixinConfigs");
          for (final String config : configs == null ? new String[0] : configs.split(",")) {
            Mixins.addConfiguration(config.trim());
          }
        }
      }
      final StandInMixinService service = (StandInMixinService) MixinService.getService();
      // Goes straight to DEFAULT instead of stepping through Mixin's earlier phases as a real
      // launcher does.
      service.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
      transformer = service.getInternal(IMixinTransformerFactory.class).createTransformer();
    }
    return transformer;
  }

  /** The untransformed bytes of a class, read as a resource. */
  static byte[] classBytes(final String name) throws ClassNotFoundException, IOException {
    try (InputStream stream = StandInMixinService.class.getClassLoader()
        .getResourceAsStream(name.replace('.', '/') + ".class")) {
      if (stream == null) {
        throw new ClassNotFoundException(name);
      }
      return stream.readAllBytes();
    }
  }

  @Override
  public void wire(
      final MixinEnvironment.Phase phase, final IConsumer<MixinEnvironment.Phase> phaseConsumer) {
    super.wire(phase, phaseConsumer);
    this.phaseConsumer = phaseConsumer;
  }

  @Override
  public String getName() {
    return "armor_weight stand-in";
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public IClassProvider getClassProvider() {
    return this;
  }

  @Override
  public IClassBytecodeProvider getBytecodeProvider() {
    return this;
  }

  @Override
  public ITransformerProvider getTransformerProvider() {
    // With null here and in the next two methods, Mixin gets no other transformers, class tracker
    // or audit trail.
    return null;
  }

  @Override
  public IClassTracker getClassTracker() {
    return null;
  }

  @Override
  public IMixinAuditTrail getAuditTrail() {
    return null;
  }

  @Override
  public Collection<String> getPlatformAgents() {
    return List.of();
  }

  @Override
  public IContainerHandle getPrimaryContainer() {
    return new ContainerHandleVirtual(getName());
  }

  @Override
  public InputStream getResourceAsStream(final String name) {
    return getClass().getClassLoader().getResourceAsStream(name);
  }

  @Override
  public URL[] getClassPath() {
    return new URL[0];
  }

  @Override
  public Class<?> findClass(final String name) throws ClassNotFoundException {
    return findClass(name, true);
  }

  @Override
  public Class<?> findClass(final String name, final boolean initialize)
      throws ClassNotFoundException {
    // Resolves through the context loader, which Launcher.run sets to the game loader, so classes
    // found here pass through Mixin.
    return Class.forName(name, initialize, Thread.currentThread().getContextClassLoader());
  }

  @Override
  public Class<?> findAgentClass(final String name, final boolean initialize)
      throws ClassNotFoundException {
    return Class.forName(name, initialize, getClass().getClassLoader());
  }

  @Override
  public ClassNode getClassNode(final String name) throws ClassNotFoundException, IOException {
    return getClassNode(name, true, 0);
  }

  @Override
  public ClassNode getClassNode(final String name, final boolean runTransformers)
      throws ClassNotFoundException, IOException {
    return getClassNode(name, runTransformers, 0);
  }

  @Override
  public ClassNode getClassNode(final String name, final boolean runTransformers, final int flags)
      throws ClassNotFoundException, IOException {
    // runTransformers is ignored: the node is always read from the class file's own bytes, with
    // only flags applied.
    final ClassNode node = new ClassNode();
    new ClassReader(classBytes(name)).accept(node, flags);
    return node;
  }

  /** Mixin's global properties, kept in a map. */
  public static final class Properties implements IGlobalPropertyService {
    private final Map<IPropertyKey, Object> values = new ConcurrentHashMap<>();

    private record Key(String name) implements IPropertyKey {
    }

    @Override
    public IPropertyKey resolveKey(final String name) {
      return new Key(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(final IPropertyKey key) {
      return (T) values.get(key);
    }

    @Override
    public void setProperty(final IPropertyKey key, final Object value) {
      values.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(final IPropertyKey key, final T defaultValue) {
      return (T) values.getOrDefault(key, defaultValue);
    }

    @Override
    public String getPropertyString(final IPropertyKey key, final String defaultValue) {
      final Object value = values.get(key);
      return value == null ? defaultValue : value.toString();
    }
  }
}
