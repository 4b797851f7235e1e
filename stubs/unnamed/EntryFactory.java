/* Plain stand-in for camera-camera2-pipe-integration's torch/3A entry factories (library code MasterKeyConfig's kind 2 uses), and for Tink's do-nothing monitoring logger, kind 11 of a merged lambda class (KeysetInfoBuilder). */
package unnamed;

public class EntryFactory {
    public static final EntryFactory torchFlash = new EntryFactory();
    public static final EntryFactory standard = new EntryFactory();

    public EntryFactory() {}

    public EntryFactory(int kind) {}
}
