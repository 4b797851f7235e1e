/* Plain stand-in for the channel owner library code ChannelBuffer is given. */
package unnamed;

public class BufferOwner {
}
