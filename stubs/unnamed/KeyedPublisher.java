/* Plain stand-in for the builder MasterKeyConfig's library kinds share (firebase-encoders' encoder registry, kind 11; datatransport's work scheduler, runDeferredUpdate). */
package unnamed;

import java.util.HashMap;

public class KeyedPublisher {
    public final HashMap encoders = new HashMap(), valueEncoders = new HashMap();
    public Object fallbackEncoder;

    public KeyedPublisher(int kind) {}

    public void publish(BatchItem item, int attempt, boolean force) {}
}
