/*
 * Empty client-to-server payload asking for a fresh party sync; the request lies entirely in its
 * type id.
 */
package wonder.trade.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet sent from Client to Server requesting a sync of party data
 */
public record RequestPartySyncPacket() implements CustomPacketPayload {
    public static final Type<RequestPartySyncPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "request_party_sync")
    );

    /**
     * The unit codec encodes nothing and hands back the one instance created here for each decoded
     * packet.
     */
    public static final StreamCodec<FriendlyByteBuf, RequestPartySyncPacket> CODEC = StreamCodec.unit(new RequestPartySyncPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
