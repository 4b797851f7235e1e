/* Plain stand-in for kotlinx.coroutines' MutableStateFlow (library code ChannelBuffer holds). */
package unnamed;

public class MutableStateFlow {
    public Object value;

    public MutableStateFlow(Object value) {
        this.value = value;
    }
}
