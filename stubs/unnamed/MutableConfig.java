/* Stand-in for CameraX's MutableOptionsBundle (not served by a reachable registry). */
package unnamed;

public final class MutableConfig extends ConfigFactory {

    public void insertOption(String option, Object value) {
        options.put(option, value);
    }
}
