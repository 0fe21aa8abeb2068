package wonder.trade;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import example.SinglePlayerGame;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The mod started as the example starts it, on a server in a temporary game folder, and a player's
 * mouse on the window. Each player gets a name of its own, so cooldowns and parties never carry
 * over between tests.
 */
final class TestGame {
    static final String CONFIG = "config/cobblemon_wonder_trade.json";
    static final String POOL = "saves/world/data/cobblemon_wonder_trade_pool.json";
    static final String HISTORY = "saves/world/data/cobblemon_wonder_trade_history.json";
    // Wonder Trade screen: first party slot, Trade and the history button.
    static final int[] SLOT_0 = {167, 92};
    static final int[] TRADE = {213, 200};
    static final int[] HISTORY_BUTTON = {307, 36};
    static final int KEY_BACKSPACE = 259;
    static final int KEY_ESCAPE = 256;

    private static final AtomicInteger PLAYERS = new AtomicInteger();

    final Path dir;
    MinecraftServer server;
    ServerPlayer player;

    TestGame(Path dir) {
        this.dir = dir;
        SinglePlayerGame.loadMod();
    }

    /** Writes a file into the game folder, as a server owner would by hand. */
    TestGame write(String file, String content) {
        try {
            Files.createDirectories(dir.resolve(file).getParent());
            Files.writeString(dir.resolve(file), content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    String read(String file) {
        try {
            return Files.readString(dir.resolve(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    TestGame start(boolean singlePlayer) {
        server = SinglePlayerGame.startServer(dir, singlePlayer);
        return this;
    }

    ServerPlayer join(int permissionLevel, String... party) {
        player = SinglePlayerGame.logIn("Player" + PLAYERS.incrementAndGet(), permissionLevel, party);
        return player;
    }

    void openStation() {
        SinglePlayerGame.useStation(server, player);
    }

    PlayerPartyStore party() {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    Screen screen() {
        return Minecraft.getInstance().screen;
    }

    /** The text of a frame with the mouse at (x, y), joined by new lines. */
    String text(int x, int y) {
        return String.join("\n", SinglePlayerGame.render(x, y).drawnText());
    }

    GuiGraphics click(int[] at) {
        return SinglePlayerGame.click(at[0], at[1]);
    }

    GuiGraphics click(int x, int y) {
        return SinglePlayerGame.click(x, y);
    }

    void tick(int ticks) {
        SinglePlayerGame.tick(ticks);
    }

    /** Selects the first slot, presses Trade and waits the 40 ticks before the request goes. */
    void tradeFirstSlot() {
        click(SLOT_0);
        click(TRADE);
        tick(40);
    }

    String lastChat() {
        return player.getChat().isEmpty() ? null : player.getChat().get(player.getChat().size() - 1).getString();
    }

    void stop() {
        SinglePlayerGame.stopServer(server);
    }
}
