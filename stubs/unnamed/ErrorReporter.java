/* Plain stand-in for camera-camera2-pipe's camera error listener (library code MasterKeyConfig's kind 3 uses). */
package unnamed;

public class ErrorReporter {
}
