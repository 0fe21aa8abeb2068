/*
 * Ships a list of party entries, each giving slot, species name and id, level and shiny flag.
 * ENTRY_CODEC encodes one entry field by field in the record's component order. CODEC wraps it
 * with a list codec that writes a VarInt count before the entries and reads them back the same
 * way.
 */
package wonder.trade.network;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncPartyDataPacket(List<PartyEntry> entries)
        implements CustomPacketPayload {

    public record PartyEntry(int slot, String speciesName, String speciesId, int level, boolean shiny) {}

    public static final Type<SyncPartyDataPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "sync_party_data"));

    /**
     * The pairs' order here must match the PartyEntry constructor's parameter order, since
     * composite hands the decoded values to PartyEntry::new by position.
     */
    private static final StreamCodec<FriendlyByteBuf, PartyEntry> ENTRY_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, PartyEntry::slot,
            ByteBufCodecs.STRING_UTF8, PartyEntry::speciesName,
            ByteBufCodecs.STRING_UTF8, PartyEntry::speciesId,
            ByteBufCodecs.INT, PartyEntry::level,
            ByteBufCodecs.BOOL, PartyEntry::shiny,
            PartyEntry::new
    );

    public static final StreamCodec<FriendlyByteBuf, SyncPartyDataPacket> CODEC = StreamCodec.composite(
            ENTRY_CODEC.apply(ByteBufCodecs.list()),
            SyncPartyDataPacket::entries,
            SyncPartyDataPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
