/* Plain stand-in for kotlinx.coroutines' MutableStateFlow() (library code ChannelBuffer calls). */
package unnamed;

public final class StateFlows {
    public static MutableState createStateFlow(boolean initial) {
        return new MutableState(initial);
    }
}
