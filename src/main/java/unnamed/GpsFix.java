package unnamed;

import android.location.Location;

/** A location fix; zero and not valid when none is known. */
public final class GpsFix {
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final float accuracy;
    public final long timestamp;
    private final boolean valid;

    GpsFix(Location location) {
        valid = location != null;
        latitude = valid ? location.getLatitude() : 0.0;
        longitude = valid ? location.getLongitude() : 0.0;
        altitude = valid ? location.getAltitude() : 0.0;
        accuracy = valid ? location.getAccuracy() : 0f;
        timestamp = valid ? location.getTime() : 0L;
    }

    public boolean isValid() {
        return valid;
    }
}
