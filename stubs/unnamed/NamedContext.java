/* Plain stand-in for kotlinx.coroutines' CoroutineName (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public class NamedContext {
    public NamedContext(String name) {}
}
