/* Plain stand-in for Dagger's DoubleCheck, a provider that asks its source once (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public final class Memoizer {
    public static ValueSupplier wrap(ValueSupplier source) {
        Object[] cell = new Object[1];
        return () -> cell[0] != null ? cell[0] : (cell[0] = source.get());
    }
}
