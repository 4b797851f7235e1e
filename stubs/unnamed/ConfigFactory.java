/* Stand-in for CameraX's OptionsBundle (not served by a reachable registry): a use case's options by name. */
package unnamed;

import java.util.TreeMap;

public class ConfigFactory {
    final TreeMap<String, Object> options = new TreeMap<>();

    public static ConfigFactory from(ConfigFactory config) {
        ConfigFactory copy = new ConfigFactory();
        copy.options.putAll(config.options);
        return copy;
    }
}
