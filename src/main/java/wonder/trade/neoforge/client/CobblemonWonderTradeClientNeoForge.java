/*
 * Client-only NeoForge hook on the mod event bus. It attaches WonderTradeTerminalRenderer to the
 * terminal block entity type and puts the Wonder Trade station block in the translucent render
 * layer during client setup.
 */
package wonder.trade.neoforge.client;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import wonder.trade.block.entity.WonderTradeTerminalBlockEntity;
import wonder.trade.client.renderer.WonderTradeTerminalRenderer;
import wonder.trade.neoforge.CobblemonWonderTradeNeoForge;
import wonder.trade.registry.ModBlocks;

@EventBusSubscriber(modid = "cobblemon_wonder_trade", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CobblemonWonderTradeClientNeoForge {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        BlockEntityType<WonderTradeTerminalBlockEntity> blockEntityType =
            CobblemonWonderTradeNeoForge.getBlockEntityType();
        // The block entity type comes from the NeoForge entry class and may be null there; in that
        // case the renderer registration is skipped without error.
        if (blockEntityType != null) {
            event.registerBlockEntityRenderer(blockEntityType, WonderTradeTerminalRenderer::new);
        }
    }

    /**
     * Setup events run in parallel, so the render layer change is queued with enqueueWork to run
     * on the main thread.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Register block render types
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.WONDER_TRADE_STATION.get(), RenderType.translucent());
        });
    }
}
