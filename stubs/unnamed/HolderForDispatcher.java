/* Plain stand-in for Google datatransport's Uploader (library code MasterKeyConfig's runDeferredUpdate uses). */
package unnamed;

public class HolderForDispatcher {
    public Object publisher;
}
