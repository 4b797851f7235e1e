/* Plain stand-in for Dagger's Lazy (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public class LazyValue {
    public Object value;

    public Object get() {
        return value;
    }
}
