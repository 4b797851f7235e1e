/* Plain stand-in for the action lambda library code ChannelBuffer is given. */
package unnamed;

public interface Action extends Callback {
}
