/*
 * Checks the server's trade rules end to end. Each test writes config or pool JSON into its own
 * temporary game folder, starts the mod through TestGame, joins a fresh player with a given party,
 * then sends TradeRequestPacket for a slot and reads the player's last chat line. The Pokemon
 * received is checked through the trade history and the party slot, and the pools through their
 * sizes. Every test stops its server at the end.
 */
package wonder.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wonder.trade.TestGame.CONFIG;
import static wonder.trade.TestGame.POOL;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Path;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wonder.trade.data.TradeHistory;
import wonder.trade.network.TradeRequestPacket;
import wonder.trade.util.GenerationHelper;

/**
 * The server's trade rules, each trade requested by the client as the screen requests it.
 */
class TradeRulesTest {
    @TempDir
    Path dir;

    /**
     * Returns the player's last chat line after the request, or null if the chat is empty.
     */
    private static String trade(TestGame game, int slot) {
        PacketDistributor.sendToServer(new TradeRequestPacket(slot));
        return game.lastChat();
    }

    private static TradeHistory.TradeRecord lastTrade(TestGame game) {
        // Index 0 of recentTrades is the newest trade, as TradeHistoryTest shows with level 120 at
        // the front after 120 trades.
        return CobblemonWonderTrade.getTradeHistory().getHistory(game.player.getUUID()).recentTrades.get(0);
    }

    @Test
    void refusalsGiveTheirReasonInOrderAndCooldownShowsMinutesAndSeconds() {
        // The shiny, legendary, level and species rules are all on at once, so each slot below
        // trips the first rule it reaches.
        TestGame game = new TestGame(dir).write(CONFIG, "{\"blockShinies\": true, \"blockLegendaries\": true,"
                + " \"minimumLevel\": 20, \"blacklistedSpecies\": [\"E-VEE\", \"eevee\"]}").start(true);
        game.join(0, "mewtwo:10:shiny", "mewtwo:10", "pikachu:10", "eevee:30", "pikachu:25");
        Pokemon shinyMewtwo = game.party().get(0);
        // Mewtwo at level 10 and shiny breaks three rules, yet the shiny message comes back, so
        // the shiny check runs first.
        assertEquals("Shiny Pokémon cannot be Wonder Traded.", trade(game, 0));
        // The plain Mewtwo is also under level 20, so the legendary check runs before the level
        // check.
        assertEquals("Legendary Pokémon cannot be Wonder Traded.", trade(game, 1));
        // Pikachu at 10 breaks only the level floor of 20.
        assertEquals("Pokémon must be at least level 20 to Wonder Trade.", trade(game, 2));
        // Eevee at 30 passes the level floor and is refused only by the blacklist.
        assertEquals("This species cannot be Wonder Traded.", trade(game, 3));
        // Slot 5 is empty because the party holds five, and slot 6 lies past the six slots; both
        // give the same refusal.
        assertEquals("There is no Pokémon in that party slot.", trade(game, 5));
        assertEquals("There is no Pokémon in that party slot.", trade(game, 6));
        // A refused trade leaves the very same Pokemon object in its slot.
        assertSame(shinyMewtwo, game.party().get(0));
        assertTrue(trade(game, 4).startsWith("Wonder Trade complete!"));
        // The config sets no cooldown, yet the next request is refused for 60 minutes, shown as
        // minutes and seconds.
        assertEquals("You can Wonder Trade again in 60:00.", trade(game, 4));
        game.stop();
    }

    @Test
    void rarityMatchingKeepsLegendariesApartAndNoCooldownAllowsTradesInARow() {
        // Rarity matching splits trades between the common and legendary pools, and a cooldown of
        // 0 lets one player trade three times in a row.
        TestGame game = new TestGame(dir)
                .write(CONFIG, "{\"rarityMatching\": true, \"tradeCooldownMinutes\": 0}")
                .write(POOL, "{\"commonPool\": [{\"speciesName\": \"Bulbasaur\", \"level\": 50,"
                        + " \"ability\": \"naturalcure\", \"pokeball\": \"great_ball\","
                        + " \"originalOwnerName\": \"Alice\"}], \"legendaryPool\": [{\"speciesName\": \"Mewtwo\","
                        + " \"level\": 50, \"shiny\": true, \"legendary\": true, \"originalOwnerName\": \"Bob\"}]}")
                .start(true);
        game.join(0, "pikachu:50", "lugia:50", "melmetal:50");
        // Lugia is legendary, so it draws from the legendary pool and gets Mewtwo even though a
        // common Bulbasaur is waiting.
        trade(game, 1);
        assertEquals("Mewtwo", lastTrade(game).receivedSpecies, "the shiny legendary, not the plain common one");
        assertEquals("Bob", lastTrade(game).fromPlayer);
        // Pikachu draws the common Bulbasaur, which lands in slot 0 where Pikachu was.
        trade(game, 0);
        assertEquals("Bulbasaur", lastTrade(game).receivedSpecies);
        assertEquals("Alice", lastTrade(game).fromPlayer);
        // The ability and ball stored in the pool entry end up on the Pokemon received, not the
        // species' own overgrow and default ball.
        assertEquals("naturalcure", game.party().get(0).getAbility().getName(), "the deposited ability");
        assertEquals("great_ball", game.party().get(0).getCaughtBall().getName().getPath());
        // Each pool now holds what was sent into it: Lugia in the legendary pool and Pikachu in
        // the common one.
        assertEquals(1, CobblemonWonderTrade.getTradePool().getLegendaryPoolSize(), "Lugia");
        assertEquals(1, CobblemonWonderTrade.getTradePool().getCommonPoolSize(), "Pikachu");
        // Melmetal counts as legendary, so it gets the Lugia deposited two trades earlier.
        trade(game, 2);
        assertEquals("Lugia", lastTrade(game).receivedSpecies, "Melmetal is legendary too");
        game.stop();
    }

    @Test
    void pooledSpeciesThatNoLongerExistsIsReplacedByARandomOne() {
        // The pool's only entry names a species that the stub registry lacks.
        TestGame game = new TestGame(dir)
                .write(POOL, "{\"commonPool\": [{\"speciesName\": \"Missingno\", \"level\": 20,"
                        + " \"originalOwnerName\": \"Alice\"}]}")
                .start(true);
        game.join(0, "pikachu:20");
        // The trade still completes. The unknown entry gives way to a random Pokemon credited to
        // Wonder Trade and leaves the pool, which then holds only the deposited Pikachu.
        assertTrue(trade(game, 0).startsWith("Wonder Trade complete!"));
        assertNotEquals("Missingno", lastTrade(game).receivedSpecies);
        assertEquals("Wonder Trade", lastTrade(game).fromPlayer);
        assertEquals(1, CobblemonWonderTrade.getTradePool().getCommonPoolSize(), "only Pikachu");
        game.stop();
    }

    @Test
    void randomPokemonComeFromAllowedGenerationsWithinTheLevelRange() {
        // With the player pool off, every trade generates a Pokemon. Only generation 1 is allowed,
        // and levels may sit up to 10 below the sent one.
        TestGame game = new TestGame(dir)
                .write(CONFIG, "{\"usePlayerPool\": false, \"allowedGenerations\": [1], \"levelMatchRange\": 10,"
                        + " \"tradeCooldownMinutes\": 0}")
                .start(true);
        // Six level-100 Pikachu let one test make six draws, which the zero cooldown allows.
        game.join(0, "pikachu:100", "pikachu:100", "pikachu:100", "pikachu:100", "pikachu:100", "pikachu:100");
        for (int slot = 0; slot < 6; slot++) {
            trade(game, slot);
            Pokemon received = game.party().get(slot);
            // In the stub species table, generation 1 means Bulbasaur, Charmander, Pikachu, Eevee,
            // Mewtwo or Mew.
            assertEquals(1, GenerationHelper.getGeneration(received.getSpecies().getName()));
            // A sent level of 100 with a range of 10 gives 90 to 100, and nothing above 100
            // passes.
            assertTrue(received.getLevel() >= 90 && received.getLevel() <= 100, "level " + received.getLevel());
        }
        game.stop();
    }
}
