/* Plain stand-in for kotlinx.coroutines' CoroutineContext.plus (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public final class ChannelScope {
    public static ContextElement combine(Object left, Object right) {
        return new ContextElement(left, right);
    }
}
