/* Plain stand-in for androidx.activity's OnContextAvailableListener (library code AppCompatInitializer implements). */
package unnamed;

public interface Initializer {
    void initialize();
}
