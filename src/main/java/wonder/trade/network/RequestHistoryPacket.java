/*
 * Payload with no fields whose type id alone makes the request; nothing is written to or read from
 * the buffer.
 */
package wonder.trade.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet to request full trade history
 */
public record RequestHistoryPacket() implements CustomPacketPayload {

    public static final Type<RequestHistoryPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "request_history")
    );

    public static final StreamCodec<FriendlyByteBuf, RequestHistoryPacket> CODEC =
        StreamCodec.of(
            (buf, packet) -> {},
            (buf) -> new RequestHistoryPacket()
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
