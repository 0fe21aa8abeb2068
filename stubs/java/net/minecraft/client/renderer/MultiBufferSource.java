// Stand-in for Minecraft's MultiBufferSource (stubs/): there is no GPU here, so it holds nothing.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
