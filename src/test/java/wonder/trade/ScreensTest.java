/*
 * Tests the screens' own rules: how the trade screen times its request, how far history scrolling
 * goes, and where the config screens clamp their values. Each test writes a config, starts the
 * game, joins a player with a level-12 Pikachu and opens the station through the start helper,
 * then clicks, scrolls, types and ticks as a player would. The results are read from the screen
 * text, the chat and ModConfig. Every test ends by stopping the game.
 */
package wonder.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wonder.trade.TestGame.CONFIG;
import static wonder.trade.TestGame.HISTORY_BUTTON;
import static wonder.trade.TestGame.KEY_BACKSPACE;
import static wonder.trade.TestGame.SLOT_0;
import static wonder.trade.TestGame.TRADE;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wonder.trade.client.ModConfigScreen;
import wonder.trade.client.WonderTradeConfigScreen;
import wonder.trade.config.ModConfig;

/**
 * The screens' own rules, each screen used with the mouse and keys.
 */
class ScreensTest {
    @TempDir
    Path dir;

    /**
     * Writes the given config before starting, so each test sets its own rules; "{}" leaves every
     * value at its default.
     */
    private TestGame start(String config) {
        TestGame game = new TestGame(dir).write(CONFIG, config).start(true);
        game.join(4, "pikachu:12");
        game.openStation();
        return game;
    }

    /**
     * Checks that the trade screen sends exactly one request, on tick 40, and stops waiting after
     * tick 200.
     */
    @Test
    void tradeScreenSendsOneRequestAtTick40AndGivesUpAfter200() {
        TestGame game = start("{}");
        game.tradeFirstSlot();
        game.tick(40);
        game.click(SLOT_0);
        game.click(TRADE);
        game.tick(40);
        // The first trade began the default 60-minute cooldown, and the remaining time is rounded
        // up to whole seconds, so it still reads as the full hour.
        assertEquals("You can Wonder Trade again in 60:00.", game.lastChat());
        game.tick(160);
        // The two chat lines are the completed trade and the cooldown notice; 160 more ticks add
        // nothing.
        assertEquals(2, game.player.getChat().size(), "exactly one request a trade");
        // At tick 200 the screen still shows that it is trading, and one tick later it has given
        // up.
        assertTrue(game.text(0, 0).contains("Trading"), "still waiting at tick 200");
        game.tick(1);
        assertFalse(game.text(0, 0).contains("Trading"), "given up after tick 200");
        game.stop();
    }

    /**
     * Checks that scrolling the history stops at the top and at the bottom.
     */
    @Test
    void historyScrollStopsAtBothEnds() {
        TestGame game = start("{}");
        // Ten trades recorded straight into the history at levels 1 to 10; they are stored newest
        // first, so Lv.10 is at the top.
        for (int level = 1; level <= 10; level++) {
            CobblemonWonderTrade.getTradeHistory().recordTrade(game.player.getUUID(), "Ash", "Eevee", level, false,
                    "Mew", level, true, "Bob");
        }
        game.click(HISTORY_BUTTON);
        // A scroll far past the end stops at the bottom, where Lv.1 shows and Lv.6 has scrolled
        // out; the scroll back up likewise stops at the top.
        game.screen().mouseScrolled(200, 100, 0, -50);
        String bottom = game.text(0, 0);
        assertTrue(bottom.contains("Sent: Eevee Lv.1\n"), "oldest shown");
        assertFalse(bottom.contains("Sent: Eevee Lv.6\n"), "newest scrolled out");
        game.screen().mouseScrolled(200, 100, 0, 50);
        String top = game.text(0, 0);
        assertTrue(top.contains("Sent: Eevee Lv.10\n"), "newest shown");
        assertFalse(top.contains("Sent: Eevee Lv.3\n"), "oldest below");
        game.stop();
    }

    /**
     * Checks that the config rows clamp their values and write the cooldown as None, minutes or
     * hours.
     */
    @Test
    void configRowsClampAndNameTheCooldown() {
        TestGame game = start("{\"tradeCooldownMinutes\": 3, \"levelMatchRange\": 1, \"randomShinyChance\": 8100}");
        Minecraft.getInstance().setScreen(new WonderTradeConfigScreen(null));
        // From 3, one step down stops at 0, which shows as None; the second click leaves it at 0.
        game.click(70, 46);
        assertTrue(game.text(0, 0).contains("Trade Cooldown: None"));
        game.click(70, 46);
        for (int i = 0; i < 18; i++) {
            game.click(360, 46);
        }
        // 18 clicks of 5 minutes give 90, shown as 1h 30min; six more give 120, shown as 2h.
        assertTrue(game.text(0, 0).contains("Trade Cooldown: 1h 30min"));
        for (int i = 0; i < 6; i++) {
            game.click(360, 46);
        }
        assertTrue(game.text(0, 0).contains("Trade Cooldown: 2h"));
        // A range of 1 does not go lower, as the saved value of 1 shows.
        game.click(70, 96);
        game.screen().mouseScrolled(200, 100, 0, -8);
        game.click(360, 146);
        // One step up from 8100 stops at 8192.
        assertTrue(game.text(0, 0).contains("Random Shiny Chance: 1 in 8192"));
        game.click(213, 223);
        assertEquals(120, ModConfig.getTradeCooldownMinutes());
        assertEquals(1, ModConfig.getLevelMatchRange());
        assertEquals(8192, ModConfig.getRandomShinyChance());
        game.stop();
    }

    /**
     * Checks that Done on ModConfigScreen keeps the old cooldown when its box has no number, and
     * raises a level range of 0 to 1.
     */
    @Test
    void modConfigDoneKeepsAnEmptyBoxAndFloorsTheRange() {
        TestGame game = start("{\"tradeCooldownMinutes\": 45, \"levelMatchRange\": 7}");
        Minecraft.getInstance().setScreen(new ModConfigScreen(null));
        game.click(250, 90);
        game.screen().keyPressed(KEY_BACKSPACE, 0, 0);
        game.screen().keyPressed(KEY_BACKSPACE, 0, 0);
        // After both digits are cleared, the typed "x" adds no number, so Done keeps the old 45
        // minutes.
        game.screen().charTyped('x', 0);
        game.click(250, 140);
        game.screen().keyPressed(KEY_BACKSPACE, 0, 0);
        // The range box is set to 0, and Done raises it to 1.
        game.screen().charTyped('0', 0);
        game.click(213, 180);
        assertEquals(45, ModConfig.getTradeCooldownMinutes());
        assertEquals(1, ModConfig.getLevelMatchRange());
        game.stop();
    }
}
