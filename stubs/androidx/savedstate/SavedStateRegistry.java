/* Plain stand-in for androidx.savedstate's SavedStateRegistry, from which AppCompatInitializer takes AppCompat's saved state (AppCompatActivity keeps none). */
package androidx.savedstate;

public class SavedStateRegistry {
    public void consumeRestoredStateForKey(String key) {}
}
