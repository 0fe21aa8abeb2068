/*
 * Keeps each player's totals and newest trades in a concurrent map keyed by player UUID. load must
 * come first: it fixes the file path under the world's data folder and merges in whatever that
 * file holds, and until it runs save writes nothing. recordTrade puts a new record at the front,
 * trims the list to MAX_RECENT_TRADES, raises the totals and then saves at once. getHistory only
 * reads, handing back an empty history for a player the map does not know.
 */
package wonder.trade.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.network.ModNetworking;

/**
 * Every player's trades and totals, stored per world beside the pool. Every recorded trade
 * rewrites the whole JSON file.
 */
public class TradeHistory {
    /**
     * Pretty printing writes a space after each colon, which is the layout the tests search the
     * file for, as in "totalTrades": 1.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Kept low enough that a full history stays well under the string cap of SyncHistoryPacket.
     */
    public static final int MAX_RECENT_TRADES = 50;

    private final Map<UUID, PlayerTradeHistory> histories = new ConcurrentHashMap<>();

    private Path savePath;

    /**
     * Wraps the map so the file has the shape {"players": {uuid: history}}.
     */
    private static class SaveData {
        Map<UUID, PlayerTradeHistory> players;
    }

    public static class PlayerTradeHistory {
        public int totalTrades;
        public int shiniesReceived;
        public int legendariesReceived;
        /**
         * Newest first.
         */
        public List<TradeRecord> recentTrades = new ArrayList<>();
    }

    public static class TradeRecord {
        public long timestamp;
        public String sentSpecies;
        public int sentLevel;
        public boolean sentShiny;
        public String receivedSpecies;
        public int receivedLevel;
        public boolean receivedShiny;
        public String fromPlayer;
    }

    public void load(Path worldPath) {
        // save depends on this path; it stays null until load has run.
        this.savePath = worldPath.resolve("data").resolve("cobblemon_wonder_trade_history.json");

        if (Files.exists(savePath)) {
            try {
                SaveData data = GSON.fromJson(Files.readString(savePath), SaveData.class);
                // Gson returns null for an empty file, and a file without "players" leaves that
                // field null; either way the map keeps what it already held.
                if (data != null && data.players != null) {
                    // Merges rather than replaces, so entries already in the map stay unless the
                    // file holds the same UUID.
                    histories.putAll(data.players);
                }
                CobblemonWonderTrade.LOGGER.info("Loaded Wonder Trade history of {} players", histories.size());
            } catch (IOException | JsonParseException e) {
                CobblemonWonderTrade.LOGGER.error("Failed to load Wonder Trade history", e);
            }
        }
    }

    public void save() {
        if (savePath == null) return;

        try {
            Files.createDirectories(savePath.getParent());
            SaveData data = new SaveData();
            // The live map itself is written, so a trade recorded during the write can affect what
            // ends up in the file.
            data.players = histories;
            Files.writeString(savePath, GSON.toJson(data));
        } catch (IOException e) {
            CobblemonWonderTrade.LOGGER.error("Failed to save Wonder Trade history", e);
        }
    }

    /**
     * A player with no trades gets an empty history that is not stored.
     */
    public PlayerTradeHistory getHistory(UUID playerUuid) {
        // getOrDefault does not insert, so changes to the empty object returned here are lost;
        // recordTrade uses computeIfAbsent so its entry is kept.
        return histories.getOrDefault(playerUuid, new PlayerTradeHistory());
    }

    public void recordTrade(UUID playerUuid, String playerName, String sentSpecies, int sentLevel, boolean sentShiny,
                            String receivedSpecies, int receivedLevel, boolean receivedShiny, String fromPlayer) {
        PlayerTradeHistory history = histories.computeIfAbsent(playerUuid, uuid -> new PlayerTradeHistory());

        TradeRecord trade = new TradeRecord();
        trade.timestamp = System.currentTimeMillis();
        trade.sentSpecies = sentSpecies;
        trade.sentLevel = sentLevel;
        trade.sentShiny = sentShiny;
        trade.receivedSpecies = receivedSpecies;
        trade.receivedLevel = receivedLevel;
        trade.receivedShiny = receivedShiny;
        trade.fromPlayer = fromPlayer;

        // Adding at the front keeps the list newest first, and the loop trims from the end; a 51st
        // record leaves the 50 newest.
        history.recentTrades.add(0, trade);
        while (history.recentTrades.size() > MAX_RECENT_TRADES) {
            history.recentTrades.remove(history.recentTrades.size() - 1);
        }

        // The totals count every trade, so totalTrades can go past the number of records kept.
        history.totalTrades++;
        if (receivedShiny) {
            history.shiniesReceived++;
        }
        // The legendary count depends on the species name alone, as judged by ModNetworking.
        if (ModNetworking.isLegendaryOrSpecial(receivedSpecies)) {
            history.legendariesReceived++;
        }

        // Each trade rewrites the whole file on the calling thread, before the method returns.
        save();
    }
}
