/* Stand-in for Guava's ListenableFuture as CameraX hands it out (not served by a reachable registry): a future whose listeners run on the executor given once it is done. */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class ListenableFuture<V> extends CompletableFuture<V> {

    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }
}
