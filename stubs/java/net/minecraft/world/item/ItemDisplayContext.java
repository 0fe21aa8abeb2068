// Stand-in for Minecraft's ItemDisplayContext (stubs/).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIXED
}
