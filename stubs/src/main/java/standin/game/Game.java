// The stand-in game (not Minecraft or Forge): loads the mod as Forge does, starts an integrated
// server with one player and a client that mirrors it, and plays typed commands, one a line.
package standin.game;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Game {
  private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
  private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
  private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));

  private final Path gameDir;
  private final PrintStream out;
  private final IEventBus forgeBus = IEventBus.create();
  private final IEventBus modBus = IEventBus.create();
  private final Minecraft client = new Minecraft();
  private final MinecraftServer server = new MinecraftServer();
  private final List<ModConfig> configs;
  private final Attribute capacity;
  private ServerPlayer player = new ServerPlayer(PLAYER_ID);

  /** Loads the mod that META-INF/mods.toml declares, then starts the server. */
  private Game(final Path gameDir, final PrintStream out) throws Exception {
    this.gameDir = gameDir;
    this.out = out;
    final ClassLoader loader = Game.class.getClassLoader();
    final URL modsToml = loader.getResource("META-INF/mods.toml");
    final String modId;
    try (InputStream stream = modsToml.openStream()) {
      final List<Config> mods = new TomlParser().parse(stream).get("mods");
      modId = mods.get(0).get("modId");
    }
    final List<Class<?>> annotated = new ArrayList<>();
    try (Stream<Path> files = Files.walk(Path.of(modsToml.toURI()).getParent().getParent())) {
      for (final Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
        final ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
        if (node.visibleAnnotations != null && node.visibleAnnotations.stream()
            .anyMatch(a -> a.desc.equals(MOD) || a.desc.equals(SUBSCRIBER))) {
          annotated.add(Class.forName(node.name.replace('/', '.'), false, loader));
        }
      }
    }
    final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus, modId);
    for (final Class<?> type : annotated) {
      final Mod mod = type.getAnnotation(Mod.class);
      if (mod != null && mod.value().equals(modId)) {
        // Only a public constructor taking FMLJavaModLoadingContext is used; getConstructor throws
        // NoSuchMethodException otherwise.
        type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
      }
    }
    for (final Class<?> type : annotated) {
      final Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
      if (subscriber != null && subscriber.modid().equals(modId) &&
          Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
        (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(type);
      }
    }
    // A single RegisterEvent stands for Forge's one per registry, so every DeferredRegister fills
    // on it.
    modBus.post(new RegisterEvent());
    modBus.post(new EntityAttributeModificationEvent());
    configs = context.getConfigs();
    loadConfigs(ModConfig.Type.CLIENT, ModConfigEvent.Loading::new);
    try (InputStreamReader reader = new InputStreamReader(
        loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
      @SuppressWarnings("unchecked")
      final Map<String, String> language = new Gson().fromJson(reader, Map.class);
      Component.LANGUAGE.putAll(language);
    }
    capacity = ForgeRegistries.ATTRIBUTES.get(
        ResourceLocation.fromNamespaceAndPath(modId, "armor_weight_capacity"));
    ServerLifecycleHooks.handleServerAboutToStart(server);
    loadConfigs(ModConfig.Type.SERVER, ModConfigEvent.Loading::new);
    server.runAllTasks();
    out.println("loaded " + modId + ", server started");
  }

  public static void run(final Path gameDir, final BufferedReader in, final PrintStream out)
      throws Exception {
    final Game game = new Game(gameDir, out);
    game.join(false);
    game.step();
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      if (!line.isBlank()) {
        try {
          game.command(line.trim().split("\\s+"));
        }
        catch (final IllegalArgumentException | IndexOutOfBoundsException e) {
          out.println("bad command: " + line + " (" + e.getMessage() + ")");
        }
        game.step();
      }
    }
    for (final ModConfig config : game.configs) {
      game.modBus.post(new ModConfigEvent.Unloading(config));
    }
    ServerLifecycleHooks.handleServerStopped();
    out.println("stopped");
  }

  private void command(final String[] words) {
    switch (words[0]) {
      case "equip" -> {
        final EquipmentSlot slot = EquipmentSlot.valueOf(words[1].toUpperCase(Locale.ROOT));
        player.setItemSlot(slot, words[2].equals("none") ? ItemStack.EMPTY : armor(slot, words));
        forgeBus.post(new LivingEquipmentChangeEvent(player, slot));
        out.println((words[2].equals("none") ? "emptied " : "equipped ") + slot);
      }
      case "tick" -> {
        final int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
        for (int tick = 0; tick < ticks; tick++) {
          server.runAllTasks();
          for (final ServerPlayer online : List.copyOf(server.m_6846_().m_11314_())) {
            // START and END come back to back with no player tick between, unlike the game, which
            // ticks the player in between.
            forgeBus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, online));
            forgeBus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, online));
          }
        }
        out.println("ticked " + ticks);
      }
      case "status" -> {
        final LocalPlayer local = client.f_91074_;
        out.println("server: capacity " + number(player.m_21133_(capacity)) +
            ", speed " + number(player.m_21133_(Attributes.f_22279_)) +
            (local == null ? "; client: not in a world"
                : "; client: capacity " + number(local.m_21133_(capacity)) +
                    ", speed " + number(local.m_21133_(Attributes.f_22279_))));
      }
      case "maxhealth" -> {
        player.m_21051_(Attributes.f_22276_).m_22100_(Double.parseDouble(words[1]));
        out.println("max health " + number(player.m_21133_(Attributes.f_22276_)));
      }
      case "tooltip" -> {
        final List<Component> lines = new ArrayList<>();
        // Screen.altDown stands in for holding Alt and is reset after the event so later commands
        // see it up.
        Screen.altDown = words.length > 5 && words[5].equals("alt");
        forgeBus.post(new ItemTooltipEvent(
            armor(EquipmentSlot.valueOf(words[1].toUpperCase(Locale.ROOT)), words), lines));
        Screen.altDown = false;
        out.println("tooltip:" + (lines.isEmpty() ? " (no lines)" : ""));
        lines.forEach(line -> out.println("  " + line));
      }
      case "jump" -> {
        out.println("sprint-jump impulse: server " + jump(player) +
            (client.f_91074_ == null ? "" : ", client " + jump(client.f_91074_)));
      }
      case "reload" -> {
        loadConfigs(ModConfig.Type.CLIENT, ModConfigEvent.Reloading::new);
        loadConfigs(ModConfig.Type.SERVER, ModConfigEvent.Reloading::new);
        out.println("reloaded configs");
      }
      case "respawn" -> join(true);
      case "login" -> join(false);
      case "logout" -> {
        client.f_91074_ = null;
        forgeBus.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.m_6846_().m_11314_().remove(player);
        forgeBus.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        out.println("logged out");
      }
      default -> out.println("unknown command " + words[0] +
          "; commands: equip, tick, status, maxhealth, tooltip, jump, reload, respawn, logout, login");
    }
  }

  /** Makes the player anew (same id and equipment) and joins it to the server and the client. */
  private void join(final boolean respawn) {
    if (!NetworkRegistry.acceptsConnection()) {
      out.println("connection refused: mod channel versions differ");
      return;
    }
    final ServerPlayer previous = player;
    player = new ServerPlayer(PLAYER_ID);
    // Equipment always carries over, also on respawn, unlike vanilla respawn after death without
    // keepInventory.
    for (final EquipmentSlot slot : EquipmentSlot.values()) {
      player.setItemSlot(slot, previous.m_6844_(slot));
    }
    player.connection = client;
    server.m_6846_().m_11314_().remove(previous);
    server.m_6846_().m_11314_().add(player);
    client.f_91074_ = new LocalPlayer(PLAYER_ID);
    forgeBus.post(respawn
        ? new PlayerEvent.PlayerRespawnEvent(player)
        : new PlayerEvent.PlayerLoggedInEvent(player));
    out.println(respawn ? "respawned" : "joined");
  }

  /** Runs the server's queued work, mirrors the player on the client, runs the client's work. */
  private void step() {
    server.runAllTasks();
    final LocalPlayer local = client.f_91074_;
    if (local != null) {
      for (final EquipmentSlot slot : EquipmentSlot.values()) {
        local.setItemSlot(slot, player.m_6844_(slot));
      }
      // Copied directly instead of by packet, and only client-syncable attributes, as vanilla
      // syncs only those.
      for (final AttributeInstance instance : player.getAttributes()) {
        if (instance.getAttribute().isClientSyncable()) {
          local.m_21051_(instance.getAttribute()).replaceFrom(instance);
        }
      }
    }
    client.runAllTasks();
  }

  private void loadConfigs(
      final ModConfig.Type type, final Function<ModConfig, ModConfigEvent> event) {
    // Server configs sit under world/serverconfig as in Forge, but no defaultconfigs folder is
    // consulted.
    final Path folder = gameDir.resolve(type == ModConfig.Type.CLIENT ? "config" : "world/serverconfig");
    for (final ModConfig config : configs) {
      if (config.getType() == type) {
        config.getSpec().load(folder.resolve(config.getFileName()));
        modBus.post(event.apply(config));
      }
    }
  }

  private static ItemStack armor(final EquipmentSlot slot, final String[] words) {
    return new ItemStack(new ArmorItem(slot, Double.parseDouble(words[2]),
        Double.parseDouble(words[3]), Double.parseDouble(words[4])));
  }

  private static String jump(final LivingEntity entity) {
    entity.deltaX = 0.0D;
    entity.deltaZ = 0.0D;
    entity.jumpFromGround();
    return number(Math.hypot(entity.deltaX, entity.deltaZ));
  }

  private static String number(final double value) {
    return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros()
        .toPlainString();
  }
}
