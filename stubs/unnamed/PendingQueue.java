/* Plain stand-in for Kotlin's ArrayDeque (library code ChannelBuffer fills). */
package unnamed;

import java.util.ArrayDeque;

public class PendingQueue extends ArrayDeque<Object> {
}
