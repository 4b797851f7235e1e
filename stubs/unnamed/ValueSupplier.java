/* Plain stand-in for Dagger's javax.inject Provider (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public interface ValueSupplier {
    Object get();
}
