/* Plain stand-in for the action lambda library code ChannelBuffer is given. */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface Action extends Function1<Object, Object> {
}
