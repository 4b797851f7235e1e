package com.mitalor.qdat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mitalor.qdat.base.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import unnamed.AppTileSource;
import unnamed.BaseContextSetup;

/**
 * Activity to display a tag's location on a map using osmdroid.
 * Shows a map with a marker at the tag's location.
 */
public class MapActivity extends AppCompatActivity {
    public MapView mapView;

    @Override
    public final void attachBaseContext(Context base) {
        // Prepare the base context before attaching it.
        BaseContextSetup.apply(base);
        super.attachBaseContext(base);
    }
    public TextView epcText;
    public TextView coordinatesText;
    public TextView accuracyText;
    public TextView altitudeText;
    public TextView timestampText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize map configuration
        Context ctx = getApplicationContext();
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));
        Configuration.getInstance().setUserAgentValue(getPackageName());

        setContentView(R.layout.activity_map);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Initialize views
        mapView = findViewById(R.id.map);
        epcText = findViewById(R.id.tv_tag_epc);
        coordinatesText = findViewById(R.id.tv_coordinates);
        accuracyText = findViewById(R.id.tv_accuracy);
        altitudeText = findViewById(R.id.tv_altitude);
        timestampText = findViewById(R.id.tv_timestamp);

        // Get location data from intent
        Intent intent = getIntent();
        String epc = intent.getStringExtra("epc");
        double latitude = intent.getDoubleExtra("latitude", 0.0);
        double longitude = intent.getDoubleExtra("longitude", 0.0);
        float accuracy = intent.getFloatExtra("accuracy", 0.0f);
        double altitude = intent.getDoubleExtra("altitude", 0.0);
        long timestamp = intent.getLongExtra("timestamp", 0);

        // App-specific tile source
        mapView.setTileSource(AppTileSource.SOURCE);
        mapView.setBuiltInZoomControls(true);
        mapView.setMultiTouchControls(true);

        // Create a point for the tag location
        GeoPoint tagLocation = new GeoPoint(latitude, longitude);

        // Set initial zoom and center
        mapView.getController().setZoom(17.0);
        mapView.getController().setCenter(tagLocation);

        // Add a marker at the tag location, anchored at its bottom center
        Marker marker = new Marker(mapView);
        marker.setPosition(tagLocation);
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        marker.setTitle(getString(R.string.tag_location));
        mapView.getOverlays().add(marker);

        // Display tag information
        epcText.setText(getString(R.string.tag_label, epc));
        coordinatesText.setText(String.format(Locale.US, getString(R.string.coordinates_format),
                                              latitude, longitude));

        // Display accuracy if available
        if (accuracy > 0) {
            accuracyText.setText(String.format(Locale.US, getString(R.string.accuracy_format),
                                               accuracy));
        } else {
            accuracyText.setText(getString(R.string.accuracy_unknown));
        }

        // Display altitude if available
        if (altitude != 0.0) {
            altitudeText.setText(String.format(Locale.US, getString(R.string.altitude_format),
                                               altitude));
        } else {
            altitudeText.setText(getString(R.string.altitude_unknown));
        }

        // Display timestamp if available
        if (timestamp > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String timeStr = sdf.format(new Date(timestamp));
            timestampText.setText(getString(R.string.captured_format, timeStr));
        } else {
            timestampText.setText(getString(R.string.timestamp_unknown));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDetach();
        }
    }
}
