/*
 * Holds the station block's supplier and a factory that returns a new station block on every call.
 */
package wonder.trade.registry;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import wonder.trade.block.WonderTradeStationBlock;

public class ModBlocks {

    public static Supplier<Block> WONDER_TRADE_STATION;

    public static Block createWonderTradeStationBlock() {
        // Hardness 3.5, blast resistance 6.0 and metal sounds; the light function ignores the
        // state, so every state emits 10, and noOcclusion lets the faces of neighbouring blocks
        // still render.
        return new WonderTradeStationBlock(BlockBehaviour.Properties.of()
                .strength(3.5f, 6.0f)
                .sound(SoundType.METAL)
                .lightLevel(state -> 10)
                .noOcclusion());
    }
}
