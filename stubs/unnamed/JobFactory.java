/* Plain stand-in for kotlinx.coroutines' SupervisorJob() (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public final class JobFactory {
    public static Object create() {
        return new Object();
    }
}
