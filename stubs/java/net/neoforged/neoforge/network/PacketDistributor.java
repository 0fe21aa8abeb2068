// Stand-in for NeoForge's PacketDistributor (stubs/). The one client in this process plays as a
// server player (Minecraft.player): what it sends comes from that player, and only what is sent to
// that player reaches it; what is sent to any other player has no client to go to.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        NetworkRegistry.deliver(false, payload, Minecraft.getInstance().player);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (Minecraft.getInstance().player == player) {
            NetworkRegistry.deliver(true, payload, player);
        }
    }
}
