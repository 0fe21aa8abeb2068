/*
 * Reports the outcome of a trade: the received Pokemon's species name and id, level, shiny flag
 * and the name of the player it came from. The composite codec writes these five values in
 * component order, strings as UTF-8 and the level as a fixed-width int, and decodes them into a
 * new record.
 */
package wonder.trade.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server to Client: Trade result with received Pokemon info
 */
public record TradeResultPacket(
        String speciesName,
        String speciesId,
        int level,
        boolean shiny,
        String fromPlayer) implements CustomPacketPayload {

    public static final Type<TradeResultPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "trade_result"));

    /**
     * The pairs' order defines the byte layout and must match the constructor's parameter order.
     */
    public static final StreamCodec<FriendlyByteBuf, TradeResultPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, TradeResultPacket::speciesName,
            ByteBufCodecs.STRING_UTF8, TradeResultPacket::speciesId,
            ByteBufCodecs.INT, TradeResultPacket::level,
            ByteBufCodecs.BOOL, TradeResultPacket::shiny,
            ByteBufCodecs.STRING_UTF8, TradeResultPacket::fromPlayer,
            TradeResultPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
