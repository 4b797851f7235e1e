/* Plain stand-in for a merged library lambda class (library code ChannelBuffer makes kind 15); what it does is not in the first commit, so it does nothing. */
package unnamed;

public class CallbackSwitch implements Callback {
    public CallbackSwitch(int kind) {}

    @Override
    public Object invoke(Object value) {
        return null;
    }
}
