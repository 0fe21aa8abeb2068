/*
 * Asks for a trade by naming one party slot; the codec writes that slot as a fixed four-byte int
 * and rebuilds the record from it.
 */
package wonder.trade.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client to Server: Request to trade a Pokemon
 */
public record TradeRequestPacket(int partySlot) implements CustomPacketPayload {

    public static final Type<TradeRequestPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "trade_request"));

    /**
     * The codec does no range check, so any int, whether negative or past the party size, decodes
     * unchanged.
     */
    public static final StreamCodec<FriendlyByteBuf, TradeRequestPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, TradeRequestPacket::partySlot,
            TradeRequestPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
