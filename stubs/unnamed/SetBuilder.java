/* Plain stand-in for Dagger's SetBuilder (library code MasterKeyConfig's camera kinds use). */
package unnamed;

import java.util.ArrayList;

public class SetBuilder {
    public final ArrayList<Object> items = new ArrayList<>();

    public void add(Object item) {
        items.add(item);
    }
}
