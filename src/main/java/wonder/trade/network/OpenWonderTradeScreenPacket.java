/*
 * Empty server-to-client payload whose arrival tells the client to open the Wonder Trade screen;
 * ModNetworking.openWonderTradeScreen sends it right after the party and history syncs.
 */
package wonder.trade.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet to open the Wonder Trade screen on client
 */
public record OpenWonderTradeScreenPacket() implements CustomPacketPayload {

    public static final Type<OpenWonderTradeScreenPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "open_wonder_trade_screen")
    );

    public static final StreamCodec<FriendlyByteBuf, OpenWonderTradeScreenPacket> CODEC =
        StreamCodec.unit(new OpenWonderTradeScreenPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
