// Stand-in for Forge 47 (not the real class): a config spec whose values come from a TOML file
// read and written by NightConfig. A missing or mistyped value takes its default, an out-of-range
// number is brought into its range, and the file is written back with its comments.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public final class ForgeConfigSpec {
  private final List<ConfigValue<?>> values;

  private ForgeConfigSpec(final List<ConfigValue<?>> values) {
    this.values = values;
  }

  /** Reads the file (created when absent), corrects each value and writes the file back. */
  public void load(final Path file) {
    try {
      Files.createDirectories(file.getParent());
    }
    catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
    try (CommentedFileConfig config =
        CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
      config.load();
      // This stub leaves keys that are not in the spec in the file, unlike Forge, whose correction
      // removes them.
      for (final ConfigValue<?> value : values) {
        value.load(config.get(value.name));
        config.set(value.name, value.value);
        config.setComment(value.name, value.comment);
      }
      config.save();
    }
  }

  public static final class Builder {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private String comment;

    public Builder comment(final String... lines) {
      comment = " " + String.join("\n ", lines);
      return this;
    }

    public BooleanValue define(final String name, final boolean defaultValue) {
      return add(new BooleanValue(name, defaultValue, comment));
    }

    /**
     * This stub adds no "Range:" line to the comment, unlike Forge, which appends the range to a
     * ranged value's comment.
     */
    public DoubleValue defineInRange(
        final String name, final double defaultValue, final double min, final double max) {
      return add(new DoubleValue(name, defaultValue, comment, min, max));
    }

    public ForgeConfigSpec build() {
      return new ForgeConfigSpec(List.copyOf(values));
    }

    private <V extends ConfigValue<?>> V add(final V value) {
      values.add(value);
      comment = null;
      return value;
    }
  }

  public abstract static class ConfigValue<T> {
    final String name;
    final T defaultValue;
    final String comment;
    T value;

    ConfigValue(final String name, final T defaultValue, final String comment) {
      this.name = name;
      this.defaultValue = defaultValue;
      this.comment = comment;
    }

    public T get() {
      if (value == null) {
        throw new IllegalStateException("Cannot get config value before config is loaded.");
      }
      return value;
    }

    abstract void load(Object raw);
  }

  public static final class BooleanValue extends ConfigValue<Boolean> {
    BooleanValue(final String name, final boolean defaultValue, final String comment) {
      super(name, defaultValue, comment);
    }

    @Override
    void load(final Object raw) {
      value = raw instanceof Boolean b ? b : defaultValue;
    }
  }

  public static final class DoubleValue extends ConfigValue<Double> {
    private final double min;
    private final double max;

    DoubleValue(
        final String name, final double defaultValue, final String comment,
        final double min, final double max) {
      super(name, defaultValue, comment);
      this.min = min;
      this.max = max;
    }

    @Override
    void load(final Object raw) {
      value = raw instanceof Number n
          ? (n.doubleValue() < min ? min : Double.compare(n.doubleValue(), max) > 0 ? max : n.doubleValue())
          : defaultValue;
    }
  }
}
