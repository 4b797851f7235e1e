/* Plain stand-in for AppCompat's TintInfo (library code MasterKeyConfig's kind 0, AppCompatImageHelper, uses). */
package unnamed;

public class TintInfo {
}
