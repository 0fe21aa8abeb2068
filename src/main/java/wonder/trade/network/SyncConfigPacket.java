/*
 * Carries the trade settings from server to client as eleven values, the last being a flag that
 * tells the client whether it may edit them. The hand-written codec writes each field as a
 * fixed-width int or a boolean in declaration order and reads them back in that same order. The
 * generation list travels as a count followed by that many ints. TYPE names the channel the
 * payload uses.
 */
package wonder.trade.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Sync config to client (includes canEdit permission)
 */
public record SyncConfigPacket(
        int cooldownMinutes,
        boolean levelMatching,
        int levelMatchRange,
        boolean blockLegendaries,
        boolean blockShinies,
        int minimumLevel,
        boolean usePlayerPool,
        List<Integer> allowedGenerations,
        int randomShinyChance,
        boolean rarityMatching,
        boolean canEdit) implements CustomPacketPayload {

    public static final Type<SyncConfigPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "sync_config"));

    /**
     * Reader and writer must stay in lockstep: adding, removing or reordering a write without the
     * matching read shifts every later field, so booleans and ints get misread. The layout equals
     * UpdateConfigPacket's up to rarityMatching, with canEdit appended as one trailing boolean.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncConfigPacket> CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeInt(packet.cooldownMinutes);
                buf.writeBoolean(packet.levelMatching);
                buf.writeInt(packet.levelMatchRange);
                buf.writeBoolean(packet.blockLegendaries);
                buf.writeBoolean(packet.blockShinies);
                buf.writeInt(packet.minimumLevel);
                buf.writeBoolean(packet.usePlayerPool);
                // Length prefix for the list; generations [1, 4, 9] go out as 3, then 1, 4, 9,
                // four ints or 16 bytes in total.
                buf.writeInt(packet.allowedGenerations.size());
                for (int gen : packet.allowedGenerations) {
                    buf.writeInt(gen);
                }
                buf.writeInt(packet.randomShinyChance);
                buf.writeBoolean(packet.rarityMatching);
                buf.writeBoolean(packet.canEdit);
            },
            buf -> {
                int cooldown = buf.readInt();
                boolean levelMatch = buf.readBoolean();
                int levelRange = buf.readInt();
                boolean blockLegends = buf.readBoolean();
                boolean blockShiny = buf.readBoolean();
                int minLevel = buf.readInt();
                boolean usePool = buf.readBoolean();
                // A count of zero or less leaves the loop unrun and yields an empty, mutable
                // ArrayList.
                int genCount = buf.readInt();
                List<Integer> generations = new ArrayList<>();
                for (int i = 0; i < genCount; i++) {
                    generations.add(buf.readInt());
                }
                int shinyChance = buf.readInt();
                boolean rarityMatch = buf.readBoolean();
                boolean canEdit = buf.readBoolean();
                return new SyncConfigPacket(cooldown, levelMatch, levelRange, blockLegends, blockShiny, minLevel, usePool, generations, shinyChance, rarityMatch, canEdit);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
