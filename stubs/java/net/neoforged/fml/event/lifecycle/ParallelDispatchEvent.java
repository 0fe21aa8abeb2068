// Stand-in for NeoForge's ParallelDispatchEvent (stubs/): a set-up event whose queued work the
// stand-in runs at once, on the thread that posted it.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public abstract class ParallelDispatchEvent extends Event {

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
