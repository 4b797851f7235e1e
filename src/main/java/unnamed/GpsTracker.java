package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** Where the device is: the last fix Android's LocationManager knows. */
public final class GpsTracker {
    private static GpsTracker instance;
    private final Context context;
    private final LocationManager locationManager;

    private GpsTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GpsTracker getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GpsTracker(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public GpsFix getLastFix() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return new GpsFix(null);
        }
        return new GpsFix(best);
    }
}
