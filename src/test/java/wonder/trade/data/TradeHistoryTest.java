/*
 * Records 120 trades for one player, then checks the counters, the newest-first cap, that
 * recording alone saves to disk, and that the sync packet carries the capped list.
 */
package wonder.trade.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wonder.trade.network.SyncHistoryPacket;

class TradeHistoryTest {
    @TempDir
    Path dir;

    @Test
    void newestFirstCappedAndCountedThenSavedAndSent() {
        TradeHistory history = new TradeHistory();
        history.load(dir);
        UUID player = UUID.randomUUID();
        String longName = "A".repeat(80);
        for (int i = 1; i <= 120; i++) {
            // Received species cycle through Iron Valiant, Pikachu and Mewtwo, and every fourth
            // trade is shiny, which gives 30 shinies.
            String received = i % 3 == 0 ? "Mewtwo" : (i % 3 == 1 ? "Iron Valiant" : "Pikachu");
            history.recordTrade(player, "Ash", longName, i, false, received, i, i % 4 == 0, longName);
        }

        TradeHistory.PlayerTradeHistory mine = history.getHistory(player);
        assertEquals(120, mine.totalTrades);
        assertEquals(30, mine.shiniesReceived);
        // 40 Mewtwo plus 40 Iron Valiant make 80 legendaries, while the 40 Pikachu count for none.
        assertEquals(80, mine.legendariesReceived, "Mewtwo and the Iron Paradox forms");
        assertEquals(TradeHistory.MAX_RECENT_TRADES, mine.recentTrades.size());
        // Trade 120, the last one recorded, sits at index 0.
        assertEquals(120, mine.recentTrades.get(0).sentLevel);
        assertEquals(0, history.getHistory(UUID.randomUUID()).totalTrades);

        TradeHistory loaded = new TradeHistory();
        // A second instance loads the same folder without any save call, so recording writes the
        // file itself.
        loaded.load(dir);
        assertEquals(120, loaded.getHistory(player).recentTrades.get(0).receivedLevel);

        // The 80-character names go through recording, saving and the packet codec.
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        SyncHistoryPacket.CODEC.encode(buffer, new SyncHistoryPacket(mine));
        TradeHistory.PlayerTradeHistory sent = SyncHistoryPacket.CODEC.decode(buffer).history();
        assertEquals(TradeHistory.MAX_RECENT_TRADES, sent.recentTrades.size());
        assertTrue(sent.recentTrades.get(0).timestamp > 0);
    }
}
