/* Plain stand-in for a merged library lambda class (library code ChannelBuffer makes kind 15); its body is not among the library code here, so it does nothing. */
package unnamed;

import kotlin.jvm.functions.Function1;

public class CallbackSwitch implements Function1<Object, Object> {
    public CallbackSwitch(int kind) {}

    @Override
    public Object invoke(Object value) {
        return null;
    }
}
