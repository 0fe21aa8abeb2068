package wonder.trade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import wonder.trade.data.TradeHistory;
import wonder.trade.data.WonderTradePool;

/**
 * Shared entry of the mod. The pool and history are set when a server starts.
 */
public class CobblemonWonderTrade {
    public static final String MOD_ID = "cobblemon_wonder_trade";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static boolean initialized;
    private static WonderTradePool tradePool;
    private static TradeHistory tradeHistory;

    /**
     * Both @Mod classes call this, so only the first call does anything.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        LOGGER.info("Cobblemon Wonder Trade initialized");
    }

    public static WonderTradePool getTradePool() {
        return tradePool;
    }

    public static void setTradePool(WonderTradePool pool) {
        tradePool = pool;
    }

    public static TradeHistory getTradeHistory() {
        return tradeHistory;
    }

    public static void setTradeHistory(TradeHistory history) {
        tradeHistory = history;
    }
}
