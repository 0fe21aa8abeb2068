/*
 * Sends one player's trade history to the client by turning the whole object into a JSON string
 * with Gson and writing it as a single UTF string; the reader parses that string back into a
 * PlayerTradeHistory. Any field Gson can serialize travels without codec changes, but the total
 * size is bounded by the length limit that writeUtf and readUtf apply by default.
 */
package wonder.trade.network;

import com.google.gson.Gson;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import wonder.trade.data.TradeHistory;

/**
 * Sync player's trade history to client
 */
public record SyncHistoryPacket(TradeHistory.PlayerTradeHistory history) implements CustomPacketPayload {
    private static final Gson GSON = new Gson();

    public static final Type<SyncHistoryPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "sync_history"));

    public static final StreamCodec<FriendlyByteBuf, SyncHistoryPacket> CODEC = StreamCodec.of(
            (buf, packet) -> {
                String json = GSON.toJson(packet.history());
                buf.writeUtf(json);
            },
            buf -> {
                String json = buf.readUtf();
                TradeHistory.PlayerTradeHistory history = GSON.fromJson(json, TradeHistory.PlayerTradeHistory.class);
                return new SyncHistoryPacket(history);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
