/*
 * Entry point on NeoForge. It registers the wonder trade station block, its item, its block entity
 * type and a creative tab through deferred registers, registers nine network payloads with their
 * handlers, and listens to server lifecycle events. The constructor attaches the registers and
 * listeners to the mod event bus. After common setup, the shared ModBlocks, ModItems and
 * ModBlockEntities suppliers are pointed at the registered holders. Client-bound payloads are
 * passed to ClientSetup only on the client, while server-bound ones run on the server thread and
 * call ModNetworking or ModConfig. Config, trade pool and history are loaded when the server
 * starts, and the pool and history are saved when it stops.
 */
package wonder.trade.neoforge;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import wonder.trade.CobblemonWonderTrade;
import wonder.trade.block.entity.WonderTradeTerminalBlockEntity;
import wonder.trade.config.ModConfig;
import wonder.trade.data.TradeHistory;
import wonder.trade.data.WonderTradePool;
import wonder.trade.network.ModNetworking;
import wonder.trade.network.OpenWonderTradeScreenPacket;
import wonder.trade.network.RequestHistoryPacket;
import wonder.trade.network.RequestPartySyncPacket;
import wonder.trade.network.SyncConfigPacket;
import wonder.trade.network.SyncHistoryPacket;
import wonder.trade.network.SyncPartyDataPacket;
import wonder.trade.network.TradeRequestPacket;
import wonder.trade.network.TradeResultPacket;
import wonder.trade.network.UpdateConfigPacket;
import wonder.trade.registry.ModBlockEntities;
import wonder.trade.registry.ModBlocks;
import wonder.trade.registry.ModItems;

// Main mod class for NeoForge version
@Mod("cobblemon_wonder_trade")
public class CobblemonWonderTradeNeoForge {

    // Registry objects
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "cobblemon_wonder_trade");
    /**
     * Each register uses the mod id as namespace, so the entries below become
     * cobblemon_wonder_trade:wonder_trade_station and so on.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "cobblemon_wonder_trade");
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "cobblemon_wonder_trade");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "cobblemon_wonder_trade");

    // Registered block and item
    private static final DeferredHolder<Block, Block> WONDER_TRADE_STATION_BLOCK =
            BLOCKS.register("wonder_trade_station", ModBlocks::createWonderTradeStationBlock);
    /**
     * The item supplier calls WONDER_TRADE_STATION_BLOCK.get() only when the item registry runs,
     * so the block must already be registered.
     */
    private static final DeferredHolder<Item, Item> WONDER_TRADE_STATION_ITEM =
            ITEMS.register("wonder_trade_station", () -> new BlockItem(WONDER_TRADE_STATION_BLOCK.get(), new Item.Properties()));

    // Block entity type, valid for the wonder trade station block
    private static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WonderTradeTerminalBlockEntity>> WONDER_TRADE_TERMINAL_BE =
            BLOCK_ENTITIES.register("wonder_trade_terminal", () ->
                    BlockEntityType.Builder.of(WonderTradeTerminalBlockEntity::new, WONDER_TRADE_STATION_BLOCK.get()).build(null));

    /**
     * Usable only after the block entity type registry has been filled, because the holder is
     * empty before that.
     */
    public static BlockEntityType<WonderTradeTerminalBlockEntity> getBlockEntityType() {
        return WONDER_TRADE_TERMINAL_BE.get();
    }

    /**
     * Icon and contents are suppliers, so the item is looked up when the tab is built or shown,
     * not when this field is set.
     */
    private static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            TABS.register("wonder_trade_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.cobblemon_wonder_trade"))
                    .icon(() -> new ItemStack(WONDER_TRADE_STATION_ITEM.get()))
                    .displayItems((params, output) -> {
                        output.accept(WONDER_TRADE_STATION_ITEM.get());
                    })
                    .build());

    /**
     * NeoForge supplies the mod event bus and container. CobblemonWonderTrade.init runs before
     * anything is attached to the bus.
     */
    public CobblemonWonderTradeNeoForge(IEventBus modEventBus, ModContainer container) {
        // Initialize mod
        CobblemonWonderTrade.init();

        // Register registries first (blocks, items)
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        TABS.register(modEventBus);
        // All four registers must be attached here in the constructor, before the registry events
        // fire, or nothing in them is registered.
        BLOCK_ENTITIES.register(modEventBus);

        // Then set up lifecycle events
        modEventBus.addListener(this::onCommonSetup);

        // Register packets
        modEventBus.addListener(this::onRegisterPayloads);

        // Register server events
        NeoForge.EVENT_BUS.register(this);

        // Register config screen on client
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The dist check keeps ClientSetup, which uses client-only screen classes, from being
            // called on a dedicated server.
            ClientSetup.registerConfigScreen(container);
        }
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Work queued here runs on the main thread after the registry events. At that point the
        // holders are filled, so the ::get suppliers handed to shared code resolve.
        event.enqueueWork(() -> {
            // Update platform-specific suppliers with actual registered objects
            ModBlocks.WONDER_TRADE_STATION = WONDER_TRADE_STATION_BLOCK::get;
            ModItems.WONDER_TRADE_STATION = WONDER_TRADE_STATION_ITEM::get;
            ModBlockEntities.WONDER_TRADE_TERMINAL = WONDER_TRADE_TERMINAL_BE::get;
        });
    }

    private void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // The same handler methods are registered on both sides. The client-bound ones therefore
        // check the dist themselves before touching ClientSetup.
        var registrar = event.registrar("cobblemon_wonder_trade");

        // Client-bound packets
        registrar.playToClient(
                SyncPartyDataPacket.TYPE,
                SyncPartyDataPacket.CODEC,
                this::handleSyncParty
        );

        registrar.playToClient(
                OpenWonderTradeScreenPacket.TYPE,
                OpenWonderTradeScreenPacket.CODEC,
                this::handleOpenScreen
        );

        registrar.playToClient(
                TradeResultPacket.TYPE,
                TradeResultPacket.CODEC,
                this::handleTradeResult
        );

        registrar.playToClient(
                SyncHistoryPacket.TYPE,
                SyncHistoryPacket.CODEC,
                this::handleSyncHistory
        );

        registrar.playToClient(
                SyncConfigPacket.TYPE,
                SyncConfigPacket.CODEC,
                this::handleSyncConfig
        );

        // Server-bound packets (C2S)
        registrar.playToServer(
                TradeRequestPacket.TYPE,
                TradeRequestPacket.CODEC,
                this::handleTradeRequest
        );

        registrar.playToServer(
                RequestPartySyncPacket.TYPE,
                RequestPartySyncPacket.CODEC,
                this::handleRequestPartySync
        );

        registrar.playToServer(
                RequestHistoryPacket.TYPE,
                RequestHistoryPacket.CODEC,
                this::handleRequestHistory
        );

        registrar.playToServer(
                UpdateConfigPacket.TYPE,
                UpdateConfigPacket.CODEC,
                this::handleUpdateConfig
        );

        // Set up network handler
        ModNetworking.HANDLER = new ModNetworking.NetworkHandler() {
            @Override
            public void sendToPlayer(ServerPlayer player, Object packet) {
                // Only the five client-bound types are sent. Any other object passed by shared
                // code is ignored silently.
                if (packet instanceof OpenWonderTradeScreenPacket p) {
                    net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, p);
                } else if (packet instanceof TradeResultPacket p) {
                    net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, p);
                } else if (packet instanceof SyncPartyDataPacket p) {
                    net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, p);
                } else if (packet instanceof SyncHistoryPacket p) {
                    net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, p);
                } else if (packet instanceof SyncConfigPacket p) {
                    net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, p);
                }
            }

            // Packets going to the server use the senders that
            // ClientSetup.setupClientPacketSenders installs, not this method.
            @Override
            public void sendToServer(Object packet) {
                // This is called from client - handled by ClientSetup
            }
        };

        // Set up client packet senders
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The client senders are installed here because this runs once during payload
            // registration; doing so on a dedicated server would load client classes.
            ClientSetup.setupClientPacketSenders();
        }
    }

    // Client-side packet handlers
    private void handleSyncParty(SyncPartyDataPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        // This runs on client side only
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // On a dedicated server this payload is ignored.
            ClientSetup.handleSyncParty(packet, context);
        }
    }

    private void handleOpenScreen(OpenWonderTradeScreenPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        // This runs on client side only
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSetup.handleOpenScreen(packet, context);
        }
    }

    private void handleTradeResult(TradeResultPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        // This runs on client side only
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSetup.handleTradeResult(packet, context);
        }
    }

    // Server-side packet handlers
    private void handleTradeRequest(TradeRequestPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        // The work is queued so game state is touched on the server thread. The ServerPlayer check
        // skips contexts without a server-side player.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // The slot index is passed on as received; any checks on it are made in
                // ModNetworking.handleTradeRequest.
                ModNetworking.handleTradeRequest(player, packet.partySlot());
            }
        });
    }

    private void handleRequestPartySync(RequestPartySyncPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // The reply, a SyncPartyDataPacket, goes back through
                // ModNetworking.HANDLER.sendToPlayer, which is set in onRegisterPayloads.
                ModNetworking.sendPartySync(player);
            }
        });
    }

    private void handleSyncHistory(SyncHistoryPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Like the other client-bound handlers, this does nothing outside the client.
            ClientSetup.handleSyncHistory(packet, context);
        }
    }

    private void handleRequestHistory(RequestHistoryPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // The history reply is built and sent by ModNetworking; it reaches
                // ClientSetup.handleSyncHistory on the client.
                ModNetworking.handleHistoryRequest(player);
            }
        });
    }

    private void handleSyncConfig(SyncConfigPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Reaches WonderTradeConfigScreen.syncFromServer through ClientSetup only on the
            // client.
            ClientSetup.handleSyncConfig(packet, context);
        }
    }

    private void handleUpdateConfig(UpdateConfigPacket packet, net.neoforged.neoforge.network.handling.IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Players below permission level 2 have their update dropped with no reply and no
                // log line. The client's canEdit flag does not replace this check.
                if (player.hasPermissions(2)) { // Permission level 2 required
                    // Each packet field goes to the ModConfig setter of the same name, one after
                    // another, in the order ClientSetup packs them.
                    ModConfig.setTradeCooldownMinutes(packet.cooldownMinutes());
                    ModConfig.setLevelMatching(packet.levelMatching());
                    ModConfig.setLevelMatchRange(packet.levelMatchRange());
                    ModConfig.setBlockLegendaries(packet.blockLegendaries());
                    ModConfig.setBlockShinies(packet.blockShinies());
                    ModConfig.setMinimumLevel(packet.minimumLevel());
                    ModConfig.setUsePlayerPool(packet.usePlayerPool());
                    ModConfig.setAllowedGenerations(packet.allowedGenerations());
                    ModConfig.setRandomShinyChance(packet.randomShinyChance());
                    ModConfig.setRarityMatching(packet.rarityMatching());

                    // Only updates that were applied are logged, with the player's display name.
                    CobblemonWonderTrade.LOGGER.info("Config updated by {}", player.getName().getString());
                }
            }
        });
    }

    // Server events
    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // Initialize config
        ModConfig.load(event.getServer().getServerDirectory());

        // Initialize trade pool
        WonderTradePool pool = new WonderTradePool();
        // The pool and history are read from the world's root folder, while config is read from
        // the server directory. Each world therefore has its own pool and history, but they share
        // one config.
        pool.load(event.getServer().getWorldPath(LevelResource.ROOT));
        // The pool and history are set on CobblemonWonderTrade here; onServerStopping reads them
        // back from there.
        CobblemonWonderTrade.setTradePool(pool);

        // Initialize trade history
        TradeHistory history = new TradeHistory();
        history.load(event.getServer().getWorldPath(LevelResource.ROOT));
        CobblemonWonderTrade.setTradeHistory(history);
    }

    /**
     * Tells the client the server's config and whether this player may change it.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The check limits this to the server-side player object.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sends the server's config to the joining client, so its config screen shows the
            // server's values and whether this player may edit them.
            ModNetworking.sendConfigSync(player);
        }
    }

    /**
     * Uses the pool and history set in onServerStarted and writes both back through their own save
     * methods.
     */
    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Save trade pool
        CobblemonWonderTrade.getTradePool().save();
        // Save trade history
        CobblemonWonderTrade.getTradeHistory().save();
    }
}
