/*
 * Carries edited trade settings from client to server as ten values: cooldown, level-matching flag
 * and range, legendary and shiny blocks, minimum level, player-pool flag, allowed generations,
 * random shiny chance and rarity matching. The hand-written codec writes each value as a
 * fixed-width int or a boolean in declaration order, with the generation list as a count plus its
 * ints, and reads them back in the same order. Unlike SyncConfigPacket it has no canEdit field.
 */
package wonder.trade.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client to Server: Update config values
 */
public record UpdateConfigPacket(
        int cooldownMinutes,
        boolean levelMatching,
        int levelMatchRange,
        boolean blockLegendaries,
        boolean blockShinies,
        int minimumLevel,
        boolean usePlayerPool,
        List<Integer> allowedGenerations,
        int randomShinyChance,
        boolean rarityMatching) implements CustomPacketPayload {

    public static final Type<UpdateConfigPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "update_config"));

    /**
     * Each read must mirror its write; a missing or reordered step shifts every later value and
     * corrupts the decoded settings.
     */
    public static final StreamCodec<FriendlyByteBuf, UpdateConfigPacket> CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeInt(packet.cooldownMinutes);
                buf.writeBoolean(packet.levelMatching);
                buf.writeInt(packet.levelMatchRange);
                buf.writeBoolean(packet.blockLegendaries);
                buf.writeBoolean(packet.blockShinies);
                buf.writeInt(packet.minimumLevel);
                buf.writeBoolean(packet.usePlayerPool);
                buf.writeInt(packet.allowedGenerations.size());
                for (int gen : packet.allowedGenerations) {
                    buf.writeInt(gen);
                }
                buf.writeInt(packet.randomShinyChance);
                buf.writeBoolean(packet.rarityMatching);
            },
            buf -> {
                int cooldown = buf.readInt();
                boolean levelMatch = buf.readBoolean();
                int levelRange = buf.readInt();
                boolean blockLegends = buf.readBoolean();
                boolean blockShiny = buf.readBoolean();
                int minLevel = buf.readInt();
                boolean usePool = buf.readBoolean();
                // A zero or negative count builds an empty list; a count larger than the data sent
                // makes the loop keep reading ints until the buffer runs out, and the read then
                // fails.
                int genCount = buf.readInt();
                List<Integer> generations = new ArrayList<>();
                for (int i = 0; i < genCount; i++) {
                    generations.add(buf.readInt());
                }
                int shinyChance = buf.readInt();
                boolean rarityMatch = buf.readBoolean();
                return new UpdateConfigPacket(cooldown, levelMatch, levelRange, blockLegends, blockShiny, minLevel, usePool, generations, shinyChance, rarityMatch);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
