/* Plain stand-in for camera-camera2-pipe-integration's ImageCaptureFailWithAutoFlashQuirk (library code MasterKeyConfig's kind 2 looks it up). */
package androidx.camera.camera2.compat.quirk;

public final class ImageCaptureFailWithAutoFlashQuirk {
}
