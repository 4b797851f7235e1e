/* Plain stand-in for Kotlin's Function1 as library code ChannelBuffer holds it. */
package unnamed;

public interface Callback extends Function1 {
}
