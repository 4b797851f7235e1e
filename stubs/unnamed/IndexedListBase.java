/* Plain stand-in for Guava's ImmutableList (library code AlternateElementsList extends). */
package unnamed;

import java.util.AbstractList;

public abstract class IndexedListBase extends AbstractList<Object> {
    public IndexedListBase(int kind) {}
}
