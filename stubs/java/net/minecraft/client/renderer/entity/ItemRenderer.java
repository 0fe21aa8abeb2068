// Stand-in for Minecraft's ItemRenderer (stubs/): no renderer is rebuilt here; it keeps the item
// and the transform of the last call, which is what the game would draw.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public class ItemRenderer {
    public ItemStack lastStack;
    public Matrix4f lastPose;

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
            PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        lastStack = stack;
        lastPose = new Matrix4f(poseStack.pose());
    }
}
