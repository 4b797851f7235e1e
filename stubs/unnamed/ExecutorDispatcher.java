/* Plain stand-in for kotlinx.coroutines' executor dispatcher (library code MasterKeyConfig's camera kinds use). */
package unnamed;

import java.util.concurrent.Executor;

public class ExecutorDispatcher {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }
}
