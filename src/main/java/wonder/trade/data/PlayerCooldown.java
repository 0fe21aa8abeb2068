package wonder.trade.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import wonder.trade.config.ModConfig;

/**
 * Time of each player's last trade, in memory only. The cooldown length is read from the config at
 * every check, so a changed setting applies at once; 0 means no cooldown.
 */
public class PlayerCooldown {
    private static final Map<UUID, Long> lastTrade = new ConcurrentHashMap<>();

    public static boolean isOnCooldown(UUID playerUuid) {
        return getRemainingMillis(playerUuid) > 0;
    }

    /**
     * Rounded up, so a player still on cooldown never sees 0 seconds left.
     */
    public static long getRemainingCooldownSeconds(UUID playerUuid) {
        return (getRemainingMillis(playerUuid) + 999) / 1000;
    }

    public static void recordTrade(UUID playerUuid) {
        lastTrade.put(playerUuid, System.currentTimeMillis());
    }

    private static long getRemainingMillis(UUID playerUuid) {
        Long last = lastTrade.get(playerUuid);
        if (last == null) {
            return 0;
        }
        long cooldownMillis = ModConfig.getTradeCooldownMinutes() * 60_000L;
        return Math.max(0, last + cooldownMillis - System.currentTimeMillis());
    }
}
