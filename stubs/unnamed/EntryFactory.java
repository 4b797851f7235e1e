/* Plain stand-in for camera-camera2-pipe-integration's torch/3A entry factories (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public class EntryFactory {
    public static final EntryFactory torchFlash = new EntryFactory();
    public static final EntryFactory standard = new EntryFactory();
}
