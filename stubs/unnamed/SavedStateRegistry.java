/* Plain stand-in for androidx.savedstate's SavedStateRegistry, from which AppCompatInitializer takes AppCompat's saved state (AppCompatHost keeps none). */
package unnamed;

public class SavedStateRegistry {
    public void consumeRestoredStateForKey(String key) {}
}
