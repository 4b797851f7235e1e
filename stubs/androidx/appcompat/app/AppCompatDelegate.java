/* Plain stand-in for AppCompat's AppCompatDelegate, which AppCompatInitializer sets up (AppCompatActivity installs no delegate: it does nothing). */
package androidx.appcompat.app;

public class AppCompatDelegate {
    public void installViewFactory() {}

    public void onCreate() {}
}
