/* Plain stand-in for AppCompat's AppCompatDelegate, which AppCompatInitializer sets up (AppCompatActivity installs no delegate: it does nothing). */
package unnamed;

public class TraceSection {
    public void begin() {}

    public void end() {}
}
