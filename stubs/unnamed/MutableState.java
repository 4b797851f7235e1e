/* Plain stand-in for kotlinx.coroutines' MutableStateFlow (library code ChannelBuffer holds). */
package unnamed;

public class MutableState {
    public Object value;

    public MutableState(Object value) {
        this.value = value;
    }
}
