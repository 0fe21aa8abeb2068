/*
 * Holds a public, non-final supplier for the terminal's block entity type, which stays null until
 * assigned.
 */
package wonder.trade.registry;

import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntityType;

import wonder.trade.block.entity.WonderTradeTerminalBlockEntity;

public class ModBlockEntities {

    public static Supplier<BlockEntityType<WonderTradeTerminalBlockEntity>> WONDER_TRADE_TERMINAL;
}
