// Stand-in for Minecraft's Item (stubs/).
package net.minecraft.world.item;

public class Item {

    public Item(Properties properties) {
    }

    public static class Properties {
    }
}
