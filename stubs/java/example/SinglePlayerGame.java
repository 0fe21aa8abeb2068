// Example (stubs/): plays the game's part, and no more, so the mod can be run and seen as a player
// sees it on the stand-ins. As a single-player game (client dist, the integrated server in the same
// process) it loads the mod, starts a server on a game folder, logs a player in with the party given,
// uses the station, trades the first slot, opens the history and stops the server. It prints the
// chat lines and the result, and writes each screen it showed as a PNG.
//
//   mvn -q compile exec:java -Dexec.args="[game folder] [species:level[:shiny] ...]"
package example;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import wonder.trade.data.TradeHistory;
import wonder.trade.CobblemonWonderTrade;
import wonder.trade.neoforge.CobblemonWonderTradeNeoForge;
import wonder.trade.neoforge.ExampleModNeoForge;
import wonder.trade.neoforge.client.CobblemonWonderTradeClientNeoForge;

public final class SinglePlayerGame {
    public static final String MOD_ID = "cobblemon_wonder_trade";
    public static final BlockPos STATION_POS = new BlockPos(0, 64, 0);

    private static ModContainer container;

    private SinglePlayerGame() {
    }

    /** Loads the mod as the game does when it starts, once per process. */
    public static synchronized ModContainer loadMod() {
        if (container == null) {
            FMLEnvironment.dist = Dist.CLIENT;
            IEventBus modBus = new EventBus();
            container = new ModContainer(MOD_ID);
            new CobblemonWonderTradeNeoForge(modBus, container);
            new ExampleModNeoForge();
            modBus.register(CobblemonWonderTradeClientNeoForge.class);
            modBus.post(new RegisterEvent(Registries.BLOCK));
            modBus.post(new RegisterEvent(Registries.ITEM));
            modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB));
            modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE));
            modBus.post(new FMLCommonSetupEvent());
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterPayloadHandlersEvent());
        }
        return container;
    }

    /** A server on gameDir, its world in gameDir/saves/world; the client runs it when singlePlayer. */
    public static MinecraftServer startServer(Path gameDir, boolean singlePlayer) {
        MinecraftServer server = new MinecraftServer(gameDir, gameDir.resolve("saves").resolve("world"));
        Minecraft.getInstance().singleplayerServer = singlePlayer ? server : null;
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    public static void stopServer(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.player = null;
        minecraft.singleplayerServer = null;
    }

    /**
     * The client joins as this player (an offline-mode UUID from the name), whose party gets each
     * "species:level" or "species:level:shiny" given.
     */
    public static ServerPlayer logIn(String name, int permissionLevel, String... party) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(uuid, name, permissionLevel);
        PlayerPartyStore store = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (String member : party) {
            String[] parts = member.split(":");
            Pokemon pokemon = PokemonSpecies.INSTANCE.getByName(parts[0]).create(Integer.parseInt(parts[1]));
            pokemon.setShiny(parts.length > 2 && parts[2].equals("shiny"));
            store.add(pokemon);
        }
        Minecraft.getInstance().player = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Places the registered station in the overworld and uses it with an empty hand. */
    public static void useStation(MinecraftServer server, ServerPlayer player) {
        Level level = server.overworld();
        level.setBlock(STATION_POS, Registries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(MOD_ID,
                "wonder_trade_station")).defaultBlockState());
        level.getBlockState(STATION_POS).useWithoutItem(level, player, new BlockHitResult(STATION_POS));
    }

    /** One frame of the open screen with the mouse at (mouseX, mouseY). */
    public static GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics frame = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        Minecraft.getInstance().screen.render(frame, mouseX, mouseY, 0);
        return frame;
    }

    /** A frame with the mouse there, then a left click there, as a mouse would. */
    public static GuiGraphics click(int mouseX, int mouseY) {
        GuiGraphics frame = render(mouseX, mouseY);
        Minecraft.getInstance().screen.mouseClicked(mouseX, mouseY, 0);
        return frame;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            Minecraft.getInstance().tick();
        }
    }

    private static void save(GuiGraphics frame, Path file) throws IOException {
        ImageIO.write(frame.image(), "png", file.toFile());
        System.out.println("Screen written to " + file);
    }

    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of("target", "example-game");
        List<String> party = new ArrayList<>();
        for (String arg : args) {
            if (arg.contains(":")) {
                party.add(arg);
            } else {
                gameDir = Path.of(arg);
            }
        }
        if (party.isEmpty()) {
            party = List.of("pikachu:12", "eevee:30:shiny");
        }
        for (String member : party) {
            String species = member.split(":")[0];
            if (PokemonSpecies.INSTANCE.getByName(species) == null) {
                System.err.println("Unknown species: " + species + " (the stand-in knows only those the README names)");
                System.exit(1);
            }
        }
        Files.createDirectories(gameDir);

        loadMod();
        MinecraftServer server = startServer(gameDir, true);
        ServerPlayer player = logIn("Player", 4, party.toArray(new String[0]));
        useStation(server, player);
        // The panel is 220 x 200 in the middle of the 427 x 240 window: the first slot is centred at
        // (167, 92), Trade at (213, 200) and the history button at (307, 36).
        save(render(167, 92), gameDir.resolve("1-wonder-trade.png"));
        click(167, 92);
        click(213, 200);
        for (int i = 0; i < 200 && player.getChat().isEmpty(); i++) {
            tick(1);
        }
        save(render(0, 0), gameDir.resolve("2-result.png"));
        for (Component line : player.getChat()) {
            System.out.println("[Chat] " + line.getString());
        }
        TradeHistory.PlayerTradeHistory history = CobblemonWonderTrade.getTradeHistory().getHistory(player.getUUID());
        if (!history.recentTrades.isEmpty()) {
            TradeHistory.TradeRecord trade = history.recentTrades.get(0);
            System.out.println("Result: received " + trade.receivedSpecies + " Lv. " + trade.receivedLevel
                    + (trade.receivedShiny ? " (shiny)" : "") + " from " + trade.fromPlayer
                    + " for " + trade.sentSpecies + " Lv. " + trade.sentLevel);
        }
        tick(40);
        click(307, 36);
        save(render(0, 0), gameDir.resolve("3-history.png"));
        System.out.println("Trades in the history: " + history.totalTrades);
        stopServer(server);
    }
}
