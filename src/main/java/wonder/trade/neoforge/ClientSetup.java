/*
 * Keeps client-side copies of the player's party slots and trade history, sends the screens'
 * outgoing packets to the server, and applies incoming server packets to whichever screen is open.
 * The party and history handlers store the packet data in static fields before queuing any screen
 * update, so a screen opened later by handleOpenScreen starts from the latest state. All screen
 * access goes through context.enqueueWork, which runs it on the main client thread. Config sync is
 * passed to WonderTradeConfigScreen.syncFromServer along with the server's canEdit flag.
 */
package wonder.trade.neoforge;

import java.util.List;

import wonder.trade.client.WonderTradeConfigScreen;
import wonder.trade.client.WonderTradeScreen;
import wonder.trade.data.TradeHistory;
import wonder.trade.network.OpenWonderTradeScreenPacket;
import wonder.trade.network.RequestHistoryPacket;
import wonder.trade.network.RequestPartySyncPacket;
import wonder.trade.network.SyncConfigPacket;
import wonder.trade.network.SyncHistoryPacket;
import wonder.trade.network.SyncPartyDataPacket;
import wonder.trade.network.TradeRequestPacket;
import wonder.trade.network.TradeResultPacket;
import wonder.trade.network.UpdateConfigPacket;

/**
 * Client-side setup for NeoForge.
 * This class is only loaded on the client side.
 */
public class ClientSetup {

    /**
     * Replaced with a new list by handleSyncParty rather than changed in place; it starts empty,
     * so a screen opened before any sync shows no party slots.
     */
    private static List<WonderTradeScreen.PartySlotData> cachedPartyData = new java.util.ArrayList<>();
    /**
     * Last history received from the server, replaced by handleSyncHistory; until then a newly
     * constructed PlayerTradeHistory is what handleOpenScreen passes to the screen.
     */
    private static TradeHistory.PlayerTradeHistory cachedHistory = new TradeHistory.PlayerTradeHistory();

    /**
     * The factory gets the screen that was showing as parent, so WonderTradeConfigScreen can go
     * back to it when closed.
     */
    public static void registerConfigScreen(net.neoforged.fml.ModContainer modContainer) {
        modContainer.registerExtensionPoint(
                net.neoforged.neoforge.client.gui.IConfigScreenFactory.class,
                (mc, parent) -> new WonderTradeConfigScreen(parent)
        );
    }

    public static void setupClientPacketSenders() {
        // Set up packet senders for WonderTradeScreen
        WonderTradeScreen.setClientPacketSender(packet -> {
            // Only these three types are forwarded. Any other object given to the sender is
            // dropped without error, so a new request type must be added here. The pattern
            // variables give sendToServer a concrete payload type.
            if (packet instanceof TradeRequestPacket tradePacket) {
                net.neoforged.neoforge.network.PacketDistributor.sendToServer(tradePacket);
            } else if (packet instanceof RequestPartySyncPacket syncPacket) {
                net.neoforged.neoforge.network.PacketDistributor.sendToServer(syncPacket);
            } else if (packet instanceof RequestHistoryPacket historyPacket) {
                net.neoforged.neoforge.network.PacketDistributor.sendToServer(historyPacket);
            }
        });

        // Set up config update sender
        WonderTradeConfigScreen.ConfigUpdateSender.SENDER = (cooldown, levelMatch, levelRange, blockLegends, blockShiny,
                                                              minLevel, usePool, generations, shinyChance, rarityMatch) -> {
            // The ten values go into UpdateConfigPacket in the order the lambda receives them. The
            // server's handleUpdateConfig reads them back by name.
            net.neoforged.neoforge.network.PacketDistributor.sendToServer(new UpdateConfigPacket(
                    cooldown, levelMatch, levelRange, blockLegends, blockShiny, minLevel, usePool, generations, shinyChance, rarityMatch));
        };
    }

    public static void handleSyncParty(SyncPartyDataPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        // Convert to screen data and cache
        List<WonderTradeScreen.PartySlotData> data = new java.util.ArrayList<>();
        for (SyncPartyDataPacket.PartyEntry entry : packet.entries()) {
            data.add(new WonderTradeScreen.PartySlotData(
                    entry.slot(),
                    entry.speciesName(),
                    entry.speciesId(),
                    entry.level(),
                    entry.shiny()
            ));
        }
        // Assigned on the network thread before the work is queued. A new list is built for each
        // sync, and this class never changes one after handing it to a screen.
        cachedPartyData = data;

        // If screen is open, update it
        context.enqueueWork(() -> {
            net.minecraft.client.gui.screens.Screen currentScreen = net.minecraft.client.Minecraft.getInstance().screen;
            if (currentScreen instanceof WonderTradeScreen screen) {
                // When no WonderTradeScreen is open, the cache alone carries the data to the next
                // one opened.
                screen.onPartySync(data);
            }
        });
    }

    public static void handleOpenScreen(OpenWonderTradeScreenPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        context.enqueueWork(() -> {
            // A new screen is built each time and filled from both caches before setScreen shows
            // it.
            WonderTradeScreen screen = new WonderTradeScreen();
            screen.setPartyData(cachedPartyData);
            screen.onHistorySync(cachedHistory);
            net.minecraft.client.Minecraft.getInstance().setScreen(screen);
        });
    }

    public static void handleTradeResult(TradeResultPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        context.enqueueWork(() -> {
            net.minecraft.client.gui.screens.Screen currentScreen = net.minecraft.client.Minecraft.getInstance().screen;
            if (currentScreen instanceof WonderTradeScreen screen) {
                // A result that arrives while no WonderTradeScreen is open is not kept anywhere.
                screen.onTradeResult(packet);
            }
        });
    }

    public static void handleSyncHistory(SyncHistoryPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        // Cached before queuing, as in handleSyncParty, so a later handleOpenScreen sees it even
        // if no screen is open now.
        cachedHistory = packet.history();

        context.enqueueWork(() -> {
            net.minecraft.client.gui.screens.Screen currentScreen = net.minecraft.client.Minecraft.getInstance().screen;
            if (currentScreen instanceof WonderTradeScreen screen) {
                screen.onHistorySync(packet.history());
            }
        });
    }

    public static void handleSyncConfig(SyncConfigPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        context.enqueueWork(() -> {
            // Runs whatever screen is open; canEdit is passed last, after the ten config values.
            WonderTradeConfigScreen.syncFromServer(
                    packet.cooldownMinutes(),
                    packet.levelMatching(),
                    packet.levelMatchRange(),
                    packet.blockLegendaries(),
                    packet.blockShinies(),
                    packet.minimumLevel(),
                    packet.usePlayerPool(),
                    packet.allowedGenerations(),
                    packet.randomShinyChance(),
                    packet.rarityMatching(),
                    packet.canEdit()
            );
        });
    }
}
