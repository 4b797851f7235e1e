/* Stand-in for CameraX's MutableOptionsBundle (not served by a reachable registry). */
package unnamed;

public final class MutableOptionsBundle extends OptionsBundle {

    public void insertOption(String option, Object value) {
        options.put(option, value);
    }
}
