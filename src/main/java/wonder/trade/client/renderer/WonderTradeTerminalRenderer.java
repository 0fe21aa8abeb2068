/*
 * Draws a spinning copy of the station's item above every station block, once per frame. Each call
 * reads the level's game time plus the partial tick, so the angle moves smoothly between ticks. It
 * pushes a pose, moves to the point above the block, turns about the vertical axis, shrinks, hands
 * the item stack to the item renderer in the fixed display context and pops the pose again. The
 * renderer keeps no state of its own; the angle depends only on time.
 */
package wonder.trade.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import wonder.trade.block.entity.WonderTradeTerminalBlockEntity;
import wonder.trade.registry.ModItems;

/**
 * Draws the station's own item above the block, small and slowly turning.
 */
public class WonderTradeTerminalRenderer implements BlockEntityRenderer<WonderTradeTerminalBlockEntity> {
    // One full turn every 160 ticks (8 seconds at 20 TPS).
    private static final float RADIANS_PER_TICK = (float) (Math.PI * 2 / 160);

    /**
     * Taken once from the provider context at construction and reused for every frame and every
     * block.
     */
    private final ItemRenderer itemRenderer;

    public WonderTradeTerminalRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(WonderTradeTerminalBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // For example, at game time 80 with a partial tick of 0.5, time is 80.5 and the angle is
        // 80.5 × 2π / 160 ≈ 3.16 rad, just past half a turn.
        float time = blockEntity.getLevel().getGameTime() + partialTick;

        poseStack.pushPose();
        // Centred half a block above the top face, at 40% size.
        poseStack.translate(0.5, 1.5, 0.5);
        // The turn comes after the translate, so the item spins about its own centre above the
        // block rather than round the block's corner; scaling last leaves the offset in
        // whole-block units.
        poseStack.mulPose(new Quaternionf().rotationY(time * RADIANS_PER_TICK));
        poseStack.scale(0.4f, 0.4f, 0.4f);
        itemRenderer.renderStatic(new ItemStack(ModItems.WONDER_TRADE_STATION.get()), ItemDisplayContext.FIXED,
                packedLight, packedOverlay, poseStack, buffers, blockEntity.getLevel(), 0);
        // Every push needs this pop, or the offset, turn and scale would carry into whatever is
        // drawn next on the same stack.
        poseStack.popPose();
    }
}
