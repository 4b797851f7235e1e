/* Plain stand-in for camera-pipe's camera access gateway (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public class CameraGateway {
}
