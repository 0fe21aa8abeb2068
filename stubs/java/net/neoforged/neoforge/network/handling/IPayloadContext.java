// Stand-in for NeoForge's IPayloadContext (stubs/): who a payload came from or went to.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** The stand-in is single-threaded: the work runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable work);

    Player player();
}
