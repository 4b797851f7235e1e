/* Plain stand-in for kotlinx.coroutines' CoroutineContext (a combined context) (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public class ContextElement {
    public final Object left, right;

    public ContextElement(Object left, Object right) {
        this.left = left;
        this.right = right;
    }

    public ContextElement plus(Object element) {
        return new ContextElement(this, element);
    }
}
