package wonder.trade.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import wonder.trade.registry.ModBlockEntities;

/**
 * The station's block entity. It holds no data; it lets the renderer draw above the block.
 */
public class WonderTradeTerminalBlockEntity extends BlockEntity {

    public WonderTradeTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WONDER_TRADE_TERMINAL.get(), pos, state);
    }
}
