/* Stand-in for CameraX's OptionsBundle (not served by a reachable registry): a use case's options by name. */
package unnamed;

import java.util.TreeMap;

public class OptionsBundle {
    final TreeMap<String, Object> options = new TreeMap<>();

    public static OptionsBundle from(OptionsBundle config) {
        OptionsBundle copy = new OptionsBundle();
        copy.options.putAll(config.options);
        return copy;
    }
}
