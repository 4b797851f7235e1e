/*
 * Exposes `length` slots of a backing array that are two apart, reading index i from `items[2*i +
 * offset]` after a bounds check, and refuses null slots on access.
 */
package unnamed;

import java.util.Objects;

/** Read-only list over every second array element, starting at an offset. */
public final class AlternateElementsList extends IndexedListBase {
    public final transient int length;
    public final transient Object[] items;
    public final transient int offset;

    public AlternateElementsList(Object[] items, int offset, int length) {
        super(1);
        this.items = items;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        IndexChecks.checkIndex(i, this.length);
        // Example: with offset 1 and i = 2, this reads items[5]. The array needs more than offset
        // + 2*(length-1) slots, or the read fails even after the index check passes.
        Object obj = this.items[(i + i) + this.offset];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
