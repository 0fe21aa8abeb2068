// Stand-in for Minecraft's ItemStack (stubs/).
package net.minecraft.world.item;

public record ItemStack(Item item) {

    public Item getItem() {
        return item;
    }
}
