/* Plain stand-in for camera-pipe's clock (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public class Clock {
}
