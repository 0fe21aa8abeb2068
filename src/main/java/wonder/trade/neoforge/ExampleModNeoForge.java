package wonder.trade.neoforge;

import net.neoforged.fml.common.Mod;

import wonder.trade.CobblemonWonderTrade;

@Mod("cobblemon_wonder_trade")
public final class ExampleModNeoForge {
    /**
     * Runs the shared CobblemonWonderTrade setup; it takes no event bus or container.
     */
    public ExampleModNeoForge() {
        // Run our common setup.
        CobblemonWonderTrade.init();
    }
}
