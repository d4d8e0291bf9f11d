/*
 * Plays whole sessions through Launcher.run and checks the text the game prints. Each test passes
 * typed commands and, between them, Edit steps that rewrite the server or client TOML file. play
 * turns the steps into a reader whose readLine returns each command and runs any edits it meets
 * first, so an edit lands only after every earlier command has run. Each test gets a fresh temp
 * folder, so startWith must be called before play. set edits need the file the game has already
 * written, and the tests follow them with "reload".
 */
package me.brivalin.armor_weight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;

/** Each job played through the stand-in game, which loads the mod and its mixin as Forge does. */
class ArmorWeightGameTest {
  /**
   * The player's base speed of 0.1 is untouched while weight stays within capacity, and server and
   * client must show the same values.
   */
  private static final String LOADED_STATUS =
      "server: capacity 20, speed 0.1; client: capacity 20, speed 0.1";
  /**
   * Half speed: with default settings, 62 armor on capacity 20 leaves 0.5 of the speed, as
   * WeightCalculatorTest also asserts.
   */
  private static final String OVERLOADED_STATUS =
      "server: capacity 20, speed 0.05; client: capacity 20, speed 0.05";

  /**
   * New for each test, so no config file exists until startWith or the game writes one.
   */
  @TempDir
  Path dir;

  /** An edit of a config file between two typed commands. */
  private interface Edit {
    void run() throws IOException;
  }

  /** Plays the commands (and edits) in a fresh game and returns what the game printed. */
  private String play(final Object... steps) throws Exception {
    final Iterator<Object> next = List.of(steps).iterator();
    // Only readLine is overridden; any other read goes to the null reader and sees end of input at
    // once.
    final BufferedReader in = new BufferedReader(Reader.nullReader()) {
      @Override
      public String readLine() throws IOException {
        // Runs edits in order until the next String, so each edit happens just when the game asks
        // for its next command.
        while (next.hasNext()) {
          final Object step = next.next();
          // A step that is not a String must be an Edit, or the cast throws ClassCastException.
          if (step instanceof String line) {
            return line;
          }
          ((Edit) step).run();
        }
        // With no steps left, null tells the game that input has ended, and it then prints
        // "stopped".
        return null;
      }
    };
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The PrintStream autoflushes in UTF-8, which is the charset used to decode the bytes below.
    Launcher.run(dir, in, new PrintStream(out, true, StandardCharsets.UTF_8));
    return out.toString(StandardCharsets.UTF_8);
  }

  private Path serverConfig() {
    return dir.resolve("world/serverconfig/armor_weight-server.toml");
  }

  private Path clientConfig() {
    return dir.resolve("config/armor_weight-client.toml");
  }

  /** Writes a server config with these lines before the game starts. */
  private void startWith(final String... lines) throws IOException {
    // The game reads this file at start and gives any key not written here its default.
    Files.createDirectories(serverConfig().getParent());
    Files.writeString(serverConfig(), String.join("\n", lines));
  }

  private static Edit set(final Path file, final String key, final Object value) {
    // In multiline mode this rewrites each whole line that begins with "key = ", so the file must
    // already exist. A key with no such line leaves the file unchanged.
    return () -> Files.writeString(file,
        Files.readString(file).replaceAll("(?m)^" + key + " = .*$", key + " = " + value));
  }

  @Test
  void modLoadsWithCapacityAttributeAndWritesBothConfigs() throws Exception {
    // With no config files present, the game writes both files with defaults and comments.
    assertTrue(play("status").contains(LOADED_STATUS));
    assertTrue(Files.readString(serverConfig()).contains(
        "# Base weight contributed by each Armor point.\n"));
    assertTrue(Files.readString(serverConfig()).contains("baseArmorWeightCapacity = 20.0"));
    assertTrue(Files.readString(clientConfig()).contains("showItemWeightTooltip = true"));
  }

  @Test
  void serverConfigReloadAppliesToOnlinePlayerAndResendsToClient() throws Exception {
    // Weight becomes 62 × 2 = 124 on capacity 40, and the tooltip shows 5 × 2 = 10, so the client
    // has received the reloaded armorImpact.
    final String out = play("equip CHEST 62 0 0",
        set(serverConfig(), "baseArmorWeightCapacity", 40),
        set(serverConfig(), "armorImpact", 2), "reload", "status", "tooltip CHEST 5 0 0");
    assertTrue(out.contains("server: capacity 40, speed 0.0261; client: capacity 40, speed 0.0261"));
    assertTrue(out.contains("Weight: 10 (BLUE)"));
  }

  @Test
  void clientConfigCanHideWeightLines() throws Exception {
    final String out = play("tooltip CHEST 5 0 0",
        set(clientConfig(), "showItemWeightTooltip", false), "reload", "tooltip CHEST 5 0 0");
    assertTrue(out.contains("tooltip:\n  Weight: 5 (BLUE)\n"));
    assertTrue(out.contains("tooltip: (no lines)"));
  }

  @Test
  void loginAndRespawnRestoreCapacityAndPenalty() throws Exception {
    startWith("baseArmorWeightCapacity = 30");
    final String expected = "server: capacity 30, speed 0.0601; client: capacity 30, speed 0.0601";
    final String out = play("equip CHEST 62 0 0", "respawn", "status", "logout", "login", "status");
    // split with limit -1 gives one more piece than there are matches, so this asserts the status
    // appears exactly twice: after respawn and after login.
    assertEquals(2, out.split(expected, -1).length - 1, out);
  }

  @Test
  void armorChangeRecomputesWeightAndHandSlotDoesNot() throws Exception {
    final String out = play(
        "equip CHEST 62 0 0", "status", "equip MAINHAND 100 0 0", "status", "equip CHEST none",
        "status");
    // The 100-armor MAINHAND item leaves the status unchanged, and emptying CHEST returns the
    // speed to 0.1.
    assertTrue(out.contains("equipped CHEST\n" + OVERLOADED_STATUS + "\nequipped MAINHAND\n" +
        OVERLOADED_STATUS + "\nemptied CHEST\n" + LOADED_STATUS));
  }

  @Test
  void ticksReapplyPenaltyFromCachedWeight() throws Exception {
    startWith("enableMaxHealthCapacityScaling = true");
    // Raising max health alone leaves capacity at 20 until the tick recomputes it as 40, which
    // shrinks the penalty.
    final String out = play("equip CHEST 62 0 0", "maxhealth 40", "status", "tick", "status");
    assertTrue(out.contains(OVERLOADED_STATUS + "\nticked 1\n" +
        "server: capacity 40, speed 0.0725; client: capacity 40, speed 0.0725"));
  }

  @Test
  void penaltyFollowsCurveAndMaximumSlowdownBoundsIt() throws Exception {
    // 146 armor slows the player to 0.0161; enabling the maximum slowdown holds the speed at 0.02,
    // which is 0.2 of the 0.1 base.
    final String out = play("equip CHEST 62 0 0", "status", "equip CHEST 146 0 0", "status",
        set(serverConfig(), "enableMaximumSlowdown", true), "reload", "status");
    assertTrue(out.contains(OVERLOADED_STATUS));
    assertTrue(out.contains("server: capacity 20, speed 0.0161"));
    assertTrue(out.contains("server: capacity 20, speed 0.02;"));
  }

  @Test
  void maxHealthScalingChangesCapacity() throws Exception {
    // Max health 30 on base 20 with impact 0.5 gives scale 1.25, the same inputs as
    // calculateMaxHealthCapacityScale(30, 20, 0.5), so 20 becomes 25.
    final String out = play("maxhealth 30", set(serverConfig(), "enableMaxHealthCapacityScaling", true),
        set(serverConfig(), "maxHealthScalingImpact", 0.5), "reload", "status");
    assertTrue(out.contains("server: capacity 25, speed 0.1; client: capacity 25, speed 0.1"));
  }

  @Test
  void clientGetsServerSettingsAndResetsThemOnLogout() throws Exception {
    startWith("armorImpact = 3");
    // While logged in, the tooltip shows 5 × 3 = 15; after logout the client falls back to the
    // default impact and shows 5.
    final String out = play("tooltip CHEST 5 0 0", "logout", "tooltip CHEST 5 0 0");
    assertTrue(out.contains("Weight: 15 (BLUE)\n"));
    assertTrue(out.contains("logged out\ntooltip:\n  Weight: 5 (BLUE)\n"));
  }

  @Test
  void tooltipShowsWeightAltDetailsAndHint() throws Exception {
    startWith("overloadCurveExponent = 1.0");
    // With 8 armor worn on CHEST, 1.234 is shown as 1.23. CHEST 26 replaces the worn 8, giving 26
    // / 20. HEAD 12 adds to it, giving 8 + 12 = 20, which is at capacity, so 0% in BLUE. MAINHAND
    // gives no lines.
    final String out = play("equip CHEST 8 0 0", "tooltip CHEST 2.5 0 0", "tooltip CHEST 1.234 0 0",
        "tooltip CHEST 26 0 0 alt", "tooltip HEAD 12 0 0 alt", "tooltip MAINHAND 5 0 0");
    assertTrue(out.contains("Weight: 2.5 (BLUE)\n  Hold Alt for details (DARK_GRAY)\n"));
    assertTrue(out.contains("Weight: 1.23 (BLUE)\n"));
    assertTrue(out.contains("Weight: 26 (BLUE)\n  Equipped weight: 26 / 20 capacity (RED)\n" +
        "  Slowdown: 12.5% (RED)\n"));
    assertTrue(out.contains("Weight: 12 (BLUE)\n  Equipped weight: 20 / 20 capacity (BLUE)\n" +
        "  Slowdown: 0% (BLUE)\n"));
    assertTrue(out.endsWith("tooltip: (no lines)\nstopped\n"));
  }

  @Test
  void mixinScalesSprintJumpImpulseUnlessDisabled() throws Exception {
    // At half speed, jumpFromGround's 0.2 impulse is scaled to 0.1 on both sides; with the option
    // off it stays at 0.2.
    final String out = play("equip CHEST 62 0 0", "jump",
        set(serverConfig(), "affectSprintJumpImpulse", false), "reload", "jump");
    assertTrue(out.contains("sprint-jump impulse: server 0.1, client 0.1\n"));
    assertTrue(out.contains("sprint-jump impulse: server 0.2, client 0.2\n"));
  }
}
