/*
 * Runs each feature end to end: a TestGame is started in a temporary folder, a player joins with a
 * party given as strings such as "pikachu:12" or "eevee:30:shiny", and the test then uses the
 * station, clicks screen coordinates, ticks the game and reads the screen text, the chat, the
 * in-memory pool and history, and the files on disk. Starting with given contents in the config,
 * pool or history file lets a test control what loads. Every test ends with game.stop(), which
 * also writes the files, and each test checks both what the player sees and what was stored.
 */
package wonder.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static wonder.trade.TestGame.CONFIG;
import static wonder.trade.TestGame.HISTORY;
import static wonder.trade.TestGame.HISTORY_BUTTON;
import static wonder.trade.TestGame.KEY_BACKSPACE;
import static wonder.trade.TestGame.KEY_ESCAPE;
import static wonder.trade.TestGame.POOL;
import static wonder.trade.TestGame.SLOT_0;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import example.SinglePlayerGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wonder.trade.block.WonderTradeStationBlock;
import wonder.trade.block.entity.WonderTradeTerminalBlockEntity;
import wonder.trade.client.ModConfigScreen;
import wonder.trade.client.TradeHistoryScreen;
import wonder.trade.client.WonderTradeScreen;
import wonder.trade.client.renderer.WonderTradeTerminalRenderer;
import wonder.trade.config.ModConfig;
import wonder.trade.data.TradeHistory;
import wonder.trade.network.UpdateConfigPacket;
import wonder.trade.registry.ModBlockEntities;
import wonder.trade.registry.ModBlocks;
import wonder.trade.registry.ModItems;

/**
 * One test a job, each started as the example starts the mod and driven as a player would.
 */
class JobsTest {
    /**
     * JUnit gives each test a fresh folder, and the CONFIG, POOL and HISTORY files are resolved
     * against it, so no test sees another test's files.
     */
    @TempDir
    Path dir;

    /**
     * Registry lookups use the mod's namespace, so a test fails if something is registered under a
     * different name.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", path);
    }

    /**
     * Gets the screen the way the mod list would, through the container's IConfigScreenFactory;
     * orElseThrow fails the test if the mod registers none, and the screen has no parent.
     */
    private static Screen openConfigScreen() {
        ModContainer container = SinglePlayerGame.loadMod();
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(container, null);
        Minecraft.getInstance().setScreen(screen);
        return screen;
    }

    /**
     * Reads the file on disk, so the checks cover what was saved and not only the values held in
     * memory.
     */
    private JsonObject config(TestGame game) {
        return JsonParser.parseString(game.read(CONFIG)).getAsJsonObject();
    }

    /**
     * Checks that the block, item, tab and block entity type are all registered and linked, and
     * that the renderer draws the station item and turns over time.
     */
    @Test
    void modLoadsWithStationItemTabAndTerminalRenderer() {
        TestGame game = new TestGame(dir).start(true);
        Block block = ModBlocks.WONDER_TRADE_STATION.get();
        assertInstanceOf(WonderTradeStationBlock.class, block);
        assertSame(Registries.BLOCK.get(id("wonder_trade_station")), block);
        BlockItem item = assertInstanceOf(BlockItem.class, ModItems.WONDER_TRADE_STATION.get());
        assertSame(block, item.getBlock());
        assertSame(Registries.ITEM.get(id("wonder_trade_station")), item);
        CreativeModeTab tab = Registries.CREATIVE_MODE_TAB.get(id("wonder_trade_tab"));
        // The tab must list exactly one item, the station's.
        assertEquals(List.of(item), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertSame(item, tab.getIconItem().getItem());
        assertEquals("Cobblemon Wonder Trade", tab.getDisplayName().getString());
        BlockEntityType<WonderTradeTerminalBlockEntity> type = ModBlockEntities.WONDER_TRADE_TERMINAL.get();
        assertSame(Registries.BLOCK_ENTITY_TYPE.get(id("wonder_trade_terminal")), type);
        // The station block uses the translucent render layer.
        assertEquals(RenderType.translucent(), ItemBlockRenderTypes.getRenderLayer(block));

        Level level = game.server.overworld();
        level.setBlock(SinglePlayerGame.STATION_POS, block.defaultBlockState());
        WonderTradeTerminalBlockEntity terminal = assertInstanceOf(WonderTradeTerminalBlockEntity.class,
                level.getBlockEntity(SinglePlayerGame.STATION_POS));
        assertSame(type, terminal.getType());
        // The test reads lastStack and lastPose from this renderer to see what the terminal
        // renderer drew.
        ItemRenderer items = new ItemRenderer();
        BlockEntityRenderer<WonderTradeTerminalBlockEntity> renderer =
                BlockEntityRenderers.get(type).create(new BlockEntityRendererProvider.Context(items));
        assertInstanceOf(WonderTradeTerminalRenderer.class, renderer);
        renderer.render(terminal, 0, new PoseStack(), null, 0, 0);
        assertSame(item, items.lastStack.getItem());
        Matrix4f first = items.lastPose;
        // m31 is the y offset of the final matrix; the renderer moves up 1.5, and a turn about y
        // and an even scale leave that offset alone, so it reads 1.5.
        assertTrue(first.m31() > 1, "drawn above the block");
        // One tick later the angle has grown by 2π/160 rad, so the pose cannot match the first
        // one.
        level.tick();
        renderer.render(terminal, 0, new PoseStack(), null, 0, 0);
        assertNotEquals(first, items.lastPose, "turns with the game time");
        game.stop();
    }

    /**
     * Checks that starting writes default files, that stopping writes the pool and history, and
     * that a later start reads them back or falls back to defaults.
     */
    @Test
    void serverStartLoadsConfigPoolAndHistoryAndStopSavesThem() throws Exception {
        TestGame game = new TestGame(dir).start(true);
        // A first start with no config file writes the defaults, and the cooldown default is 60
        // minutes.
        assertEquals(60, config(game).get("tradeCooldownMinutes").getAsInt(), "defaults written");
        game.join(0, "pikachu:12");
        game.openStation();
        game.tradeFirstSlot();
        // Deleting both files after the trade shows that stop writes them again, so the later
        // checks do not depend on what the trade itself saved.
        Files.delete(dir.resolve(POOL));
        Files.delete(dir.resolve(HISTORY));
        game.stop();
        assertTrue(game.read(POOL).contains("\"speciesName\": \"Pikachu\""));
        assertTrue(game.read(HISTORY).contains("\"totalTrades\": 1"));

        // A hand-written config with only the cooldown is read as 5, while the pool and history
        // saved by the last run come back with one entry each.
        game.write(CONFIG, "{\"tradeCooldownMinutes\": 5}").start(true);
        assertEquals(5, ModConfig.getTradeCooldownMinutes());
        assertEquals(1, CobblemonWonderTrade.getTradePool().getCommonPoolSize());
        assertEquals(1, CobblemonWonderTrade.getTradeHistory().getHistory(game.player.getUUID()).totalTrades);
        game.stop();

        // Each of the three files is cut off mid-token, so none of them parses.
        game.write(CONFIG, "{\"tradeCooldownMinutes\": 5,,").write(POOL, "{\"commonPool\": [{\"species")
                .write(HISTORY, "{\"players\": {").start(true);
        // The cooldown is back to 60 and the pool is empty, so a file that fails to parse leaves
        // the defaults in place and does not stop the server.
        assertEquals(60, ModConfig.getTradeCooldownMinutes(), "files that do not parse leave the defaults");
        assertEquals(0, CobblemonWonderTrade.getTradePool().getCommonPoolSize());
        game.stop();
    }

    /**
     * Checks that using the station opens the trade screen showing the player's party.
     */
    @Test
    void usingTheStationOpensTheScreenWithTheParty() {
        TestGame game = new TestGame(dir).start(true);
        game.join(0, "pikachu:12", "eevee:30:shiny");
        game.openStation();
        assertInstanceOf(WonderTradeScreen.class, game.screen());
        String text = game.text(SLOT_0[0], SLOT_0[1]);
        assertTrue(text.contains("Wonder Trade\nSelect a Pokémon to trade"), text);
        assertTrue(text.contains("Lv.12") && text.contains("Lv.30") && text.contains("★"), text);
        // A party of two leaves four of the six slots shown as "-".
        assertEquals(4, text.lines().filter("-"::equals).count(), "four empty slots");
        assertTrue(text.contains("Pikachu\nLevel 12\nClick to select"), text);
        game.stop();
    }

    /**
     * Checks a full trade: the party slot is swapped, the offered Pokemon goes into the pool and
     * the trade is recorded.
     */
    @Test
    void tradeSwapsThePartyPoolsTheOfferedOneAndRecordsIt() {
        TestGame game = new TestGame(dir).start(true);
        game.join(0, "pikachu:12");
        Pokemon offered = game.party().get(0);
        game.openStation();
        game.click(SLOT_0);
        game.click(TestGame.TRADE);
        // The trade request goes out on tick 40, so after 39 ticks the chat is still empty and the
        // 40th tick completes the trade.
        game.tick(39);
        assertTrue(game.player.getChat().isEmpty(), "nothing is sent before 40 ticks");
        game.tick(1);

        Pokemon received = game.party().get(0);
        assertNotSame(offered, received);
        String name = received.getSpecies().getName();
        assertEquals("Wonder Trade complete! You sent Pikachu and received " + name + ".", game.lastChat());
        // The pool was empty, so the one entry now in it is the Pikachu that was sent.
        assertEquals(1, CobblemonWonderTrade.getTradePool().getCommonPoolSize());
        TradeHistory.TradeRecord record = CobblemonWonderTrade.getTradeHistory()
                .getHistory(game.player.getUUID()).recentTrades.get(0);
        assertEquals("Pikachu", record.sentSpecies);
        assertEquals(name, record.receivedSpecies);
        assertEquals(received.getLevel(), record.receivedLevel);
        // With no player pool entry to draw, the record names "Wonder Trade" as the sender.
        assertEquals("Wonder Trade", record.fromPlayer);
        String result = game.text(0, 0);
        assertTrue(result.contains("You received\n" + name + "\nLevel " + received.getLevel() + "\nfrom Wonder Trade"),
                result);
        // Another 40 ticks pass before the party slot shows the received Pokemon.
        game.tick(40);
        assertTrue(game.text(SLOT_0[0], SLOT_0[1]).contains(name + "\nLevel " + received.getLevel()), "party synced");
        game.stop();
    }

    /**
     * A shiny is offered while blockShinies is on, and the trade must be refused with nothing
     * changed.
     */
    @Test
    void refusedTradeChangesNothing() {
        TestGame game = new TestGame(dir).write(CONFIG, "{\"blockShinies\": true}").start(true);
        game.join(0, "eevee:30:shiny");
        Pokemon eevee = game.party().get(0);
        game.openStation();
        game.tradeFirstSlot();
        assertEquals("Shiny Pokémon cannot be Wonder Traded.", game.lastChat());
        assertSame(eevee, game.party().get(0));
        assertEquals(0, CobblemonWonderTrade.getTradePool().getCommonPoolSize());
        assertEquals(0, CobblemonWonderTrade.getTradeHistory().getHistory(game.player.getUUID()).totalTrades);
        // A refused trade never saves the pool, so its file is never created.
        assertFalse(Files.exists(dir.resolve(POOL)));
        game.stop();
    }

    /**
     * Checks that the history screen shows totals and records, and that both the Back button and
     * Escape return to the same trade screen object.
     */
    @Test
    void historyButtonShowsTotalsAndTradesAndReturns() {
        TestGame game = new TestGame(dir).start(true);
        game.join(0, "pikachu:12");
        game.openStation();
        Screen tradeScreen = game.screen();
        game.tradeFirstSlot();
        String name = game.party().get(0).getSpecies().getName();
        game.tick(40);
        game.click(HISTORY_BUTTON);
        assertInstanceOf(TradeHistoryScreen.class, game.screen());
        String text = game.text(0, 0);
        assertTrue(text.contains("Trade History\nTrades: 1  Shinies: 0  Legendaries: 0"), text);
        assertTrue(text.contains("Sent: Pikachu Lv.12\nGot: " + name + " Lv."), text);
        // This point is the Back button.
        game.click(213, 222);
        assertSame(tradeScreen, game.screen(), "Back");
        game.click(HISTORY_BUTTON);
        game.screen().keyPressed(KEY_ESCAPE, 0, 0);
        assertSame(tradeScreen, game.screen(), "Escape");
        game.stop();
    }

    /**
     * Checks that the config screen, opened in single player, writes every option to the file when
     * Done is pressed.
     */
    @Test
    void configScreenInSinglePlayerWritesEveryOption() {
        TestGame game = new TestGame(dir).start(true);
        game.join(4);
        Screen screen = openConfigScreen();
        // Rows are 25 px apart from y 36; toggles span x 60-370, "+" is at x 350-370.
        game.click(360, 46);
        game.click(200, 71);
        game.click(360, 96);
        game.click(200, 121);
        game.click(200, 146);
        game.click(360, 171);
        game.click(200, 196);
        // Scrolling down brings the rows below the first screenful into reach; the -100 scroll
        // that follows reaches the bottom.
        screen.mouseScrolled(200, 100, 0, -8);
        game.click(200, 121);
        game.click(360, 146);
        game.click(200, 171);
        screen.mouseScrolled(200, 100, 0, -100);
        game.click(200, 189);
        // Done closes the screen, which is why no screen is left open afterwards.
        game.click(213, 223);

        assertNull(game.screen());
        JsonObject config = config(game);
        // One click on "+" raised the default 60 by a step of 5, giving 65.
        assertEquals(65, config.get("tradeCooldownMinutes").getAsInt());
        assertFalse(config.get("levelMatching").getAsBoolean());
        assertEquals(11, config.get("levelMatchRange").getAsInt());
        assertTrue(config.get("blockLegendaries").getAsBoolean());
        assertTrue(config.get("blockShinies").getAsBoolean());
        assertEquals(2, config.get("minimumLevel").getAsInt());
        assertFalse(config.get("usePlayerPool").getAsBoolean());
        assertTrue(config.get("rarityMatching").getAsBoolean());
        assertEquals(4196, config.get("randomShinyChance").getAsInt());
        assertEquals("[1,9]", config.get("allowedGenerations").toString());
        game.stop();
    }

    /**
     * Checks that a remote operator can change the server's config, and that a player who cannot
     * change it only sees the values.
     */
    @Test
    void remoteOperatorEditsTheServerConfigAndOthersOnlyRead() {
        TestGame game = new TestGame(dir).write(CONFIG, "{\"tradeCooldownMinutes\": 30}").start(false);
        game.join(2);
        openConfigScreen();
        String text = game.text(0, 0);
        assertTrue(text.contains("Trade Cooldown: 30min"), text);
        assertFalse(text.contains("Only server operators"), text);
        game.click(360, 46);
        game.click(213, 223);
        // One "+" click turned 30 into 35, and Done saved it to the server's file.
        assertEquals(35, config(game).get("tradeCooldownMinutes").getAsInt());

        // This player sees the notice that only operators may change settings.
        game.join(0);
        openConfigScreen();
        text = game.text(0, 0);
        assertTrue(text.contains("Only server operators can change these settings"), text);
        assertTrue(text.contains("Trade Cooldown: 35min"), text);
        game.click(360, 46);
        game.click(213, 223);
        // Even a config packet sent straight to the server, with no screen involved, leaves 35 on
        // disk and in memory.
        PacketDistributor.sendToServer(new UpdateConfigPacket(0, false, 1, true, true, 5, false, List.of(1), 1, true));
        assertEquals(35, config(game).get("tradeCooldownMinutes").getAsInt());
        assertEquals(35, ModConfig.getTradeCooldownMinutes());
        game.stop();
    }

    /**
     * Checks that ModConfigScreen saves on Done and that Escape throws away any edits not yet
     * saved.
     */
    @Test
    void modConfigScreenSavesOnDoneAndDropsEditsOnEscape() {
        TestGame game = new TestGame(dir).start(true);
        game.join(4);
        Minecraft.getInstance().setScreen(new ModConfigScreen(null));
        game.click(250, 90);
        // Two backspaces clear the default "60", so typing 1 and 5 leaves 15.
        game.screen().keyPressed(KEY_BACKSPACE, 0, 0);
        game.screen().keyPressed(KEY_BACKSPACE, 0, 0);
        game.screen().charTyped('1', 0);
        game.screen().charTyped('5', 0);
        game.click(250, 115);
        // Done saves the 15 minutes and level matching switched off by the click above.
        game.click(213, 180);
        assertNull(game.screen());
        assertEquals(15, config(game).get("tradeCooldownMinutes").getAsInt());
        assertFalse(config(game).get("levelMatching").getAsBoolean());

        Minecraft.getInstance().setScreen(new ModConfigScreen(null));
        game.click(250, 90);
        game.screen().charTyped('0', 0);
        game.click(250, 115);
        // The typed 0 and the toggle are dropped by Escape, so 15 and false remain.
        game.screen().keyPressed(KEY_ESCAPE, 0, 0);
        assertNull(game.screen());
        assertEquals(15, ModConfig.getTradeCooldownMinutes());
        assertFalse(ModConfig.isLevelMatching());
        game.stop();
    }

    /**
     * Checks that hand-edited config values set the generation, level and shininess of the Pokemon
     * received when the player pool is off.
     */
    @Test
    void handEditedRulesShapeTheRandomPokemon() {
        TestGame game = new TestGame(dir)
                .write(CONFIG, "{\"usePlayerPool\": false, \"allowedGenerations\": [9], \"levelMatchRange\": 0,"
                        + " \"randomShinyChance\": 1}")
                .write(POOL, "{\"commonPool\": [{\"speciesName\": \"Bulbasaur\", \"level\": 40}]}")
                .start(true);
        game.join(0, "pikachu:40");
        game.openStation();
        game.tradeFirstSlot();
        Pokemon received = game.party().get(0);
        // Only generation 9 is allowed, and the test expects a single non-legendary species of
        // that generation to be available.
        assertEquals("Sprigatito", received.getSpecies().getName(), "the one non-legendary of generation 9 here");
        assertEquals(40, received.getLevel());
        assertTrue(received.getShiny());
        // The pool still holds Bulbasaur plus the Pikachu just sent.
        assertEquals(2, CobblemonWonderTrade.getTradePool().getCommonPoolSize(), "the pool is not drawn from");
        game.stop();
    }
}
