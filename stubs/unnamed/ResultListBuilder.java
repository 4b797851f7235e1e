/* Plain stand-in for the int-list builder library code DbQueryFunction's kind 27 fills from a cursor. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ResultListBuilder {
    private final List<Integer> items = new ArrayList<>();

    public void add(int item) {
        items.add(item);
    }

    public List<Integer> build() {
        return items;
    }
}
