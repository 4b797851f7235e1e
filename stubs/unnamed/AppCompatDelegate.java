/* Plain stand-in for AppCompat's AppCompatDelegate, which AppCompatInitializer sets up (AppCompatHost installs no delegate: it does nothing). */
package unnamed;

public class AppCompatDelegate {
    public void installViewFactory() {}

    public void onCreate() {}
}
