/* Plain stand-in for camera-camera2-pipe-integration's request controller (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Controller {
    public Controller(Repository repository) {}
}
