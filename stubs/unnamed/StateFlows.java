/* Plain stand-in for kotlinx.coroutines' MutableStateFlow() (library code ChannelBuffer calls). */
package unnamed;

public final class StateFlows {
    public static MutableStateFlow createStateFlow(boolean initial) {
        return new MutableStateFlow(initial);
    }
}
