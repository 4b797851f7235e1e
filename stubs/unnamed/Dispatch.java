/* Plain stand-in for kotlinx.coroutines' Executor.asCoroutineDispatcher() (library code MasterKeyConfig's camera kinds use). */
package unnamed;

import java.util.concurrent.Executor;

public final class Dispatch {
    public static ExecutorDispatcher from(Executor executor) {
        return new ExecutorDispatcher(executor);
    }
}
