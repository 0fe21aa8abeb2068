package wonder.trade.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import wonder.trade.block.entity.WonderTradeTerminalBlockEntity;
import wonder.trade.network.ModNetworking;

/**
 * The Wonder Trade station. Using it opens the Wonder Trade screen for that player.
 */
public class WonderTradeStationBlock extends Block implements EntityBlock {

    public WonderTradeStationBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WonderTradeTerminalBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The server sends the party, the history and then the open packet to this player.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            ModNetworking.openWonderTradeScreen(serverPlayer);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
