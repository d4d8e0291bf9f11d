// Part of the stand-in game (not Forge's own code): boots Mixin before any game or mod class is
// loaded, then runs the game in a class loader that passes each of those classes through Mixin.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {

  private Launcher() {
  }

  /** Starts the game in the folder the first argument names (default run), reading standard input. */
  public static void main(final String[] args) throws Exception {
    run(Path.of(args.length > 0 ? args[0] : "run"),
        new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
  }

  /** Plays one game in a fresh class loader: typed commands from in, what they did to out. */
  public static void run(final Path gameDir, final BufferedReader in, final PrintStream out)
      throws Exception {
    final Thread thread = Thread.currentThread();
    final ClassLoader previous = thread.getContextClassLoader();
    final ClassLoader loader = new GameClassLoader(StandInMixinService.transformer());
    thread.setContextClassLoader(loader);
    try {
      loader.loadClass("standin.game.Game")
          .getMethod("run", Path.class, BufferedReader.class, PrintStream.class)
          .invoke(null, gameDir, in, out);
    }
    catch (final InvocationTargetException e) {
      throw e.getCause() instanceof Exception cause ? cause : e;
    }
    finally {
      thread.setContextClassLoader(previous);
    }
  }

  private static final class GameClassLoader extends ClassLoader {
    private final IMixinTransformer transformer;

    GameClassLoader(final IMixinTransformer transformer) {
      super(Launcher.class.getClassLoader());
      this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(final String name, final boolean resolve)
        throws ClassNotFoundException {
      if (!name.startsWith("net.minecraft") && !name.startsWith("me.brivalin.") &&
          !name.startsWith("standin.game.")) {
        return super.loadClass(name, resolve);
      }
      synchronized (getClassLoadingLock(name)) {
        Class<?> loaded = findLoadedClass(name);
        if (loaded == null) {
          try {
            final byte[] bytes =
                transformer.transformClassBytes(name, name, StandInMixinService.classBytes(name));
            loaded = defineClass(name, bytes, 0, bytes.length);
          }
          catch (final IOException e) {
            throw new ClassNotFoundException(name, e);
          }
        }
        return loaded;
      }
    }
  }
}
