/* Plain stand-in for Google datatransport's event batch item (library code MasterKeyConfig's runDeferredUpdate uses). */
package unnamed;

public class BatchItem {
}
