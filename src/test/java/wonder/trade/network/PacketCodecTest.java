/*
 * Round-trips one instance of every network packet through its StreamCodec and a fresh Netty
 * buffer.
 */
package wonder.trade.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class PacketCodecTest {

    /**
     * Decoded packets are compared with equals, and no bytes may be left over, so an encoder that
     * writes a field the decoder skips fails here too.
     */
    private static <T> void roundTrip(StreamCodec<FriendlyByteBuf, T> codec, T packet) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, packet);
        assertEquals(packet, codec.decode(buffer));
        assertEquals(0, buffer.readableBytes(), "every byte read back");
    }

    @Test
    void everyPacketReadsBackAsWritten() {
        roundTrip(OpenWonderTradeScreenPacket.CODEC, new OpenWonderTradeScreenPacket());
        roundTrip(RequestPartySyncPacket.CODEC, new RequestPartySyncPacket());
        roundTrip(RequestHistoryPacket.CODEC, new RequestHistoryPacket());
        roundTrip(TradeRequestPacket.CODEC, new TradeRequestPacket(4));
        roundTrip(TradeResultPacket.CODEC, new TradeResultPacket("Eevee", "cobblemon:eevee", 31, true, "Ash"));
        // Slots 0 and 5 are the two ends of a six-slot party.
        roundTrip(SyncPartyDataPacket.CODEC, new SyncPartyDataPacket(List.of(
                new SyncPartyDataPacket.PartyEntry(0, "Pikachu", "cobblemon:pikachu", 12, false),
                new SyncPartyDataPacket.PartyEntry(5, "Mew", "cobblemon:mew", 100, true))));
        roundTrip(SyncConfigPacket.CODEC, new SyncConfigPacket(30, true, 5, false, true, 7, false, List.of(1, 9), 512,
                true, true));
        // The second config packet carries an empty generation list, so encoding an empty list is
        // covered too.
        roundTrip(UpdateConfigPacket.CODEC, new UpdateConfigPacket(0, false, 50, true, false, 100, true, List.of(),
                1, false));
    }
}
