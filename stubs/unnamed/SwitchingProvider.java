/* Plain stand-in for camera-pipe-integration's capture-pipeline provider, a provider by index of the use-case component (library code MasterKeyConfig's kind 2 makes it for index 14 and hands it to the capture pipeline). */
package unnamed;

public class SwitchingProvider {
    public SwitchingProvider(HolderForScope holder, int index, Bindings bindings) {}
}
