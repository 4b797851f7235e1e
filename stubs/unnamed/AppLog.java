/* Plain stand-in for androidx.savedstate's SavedStateRegistry, from which AppCompatInitializer takes AppCompat's saved state (AppCompatActivity keeps none). */
package unnamed;

public class AppLog {
    public void record(String key) {}
}
