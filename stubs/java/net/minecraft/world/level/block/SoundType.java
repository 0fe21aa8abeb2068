// Stand-in for Minecraft's SoundType (stubs/).
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType METAL = new SoundType("metal");
}
