/*
 * Holds the station item's supplier, null until something assigns it.
 */
package wonder.trade.registry;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * Mod items registry
 */
public class ModItems {

    public static Supplier<Item> WONDER_TRADE_STATION;
}
