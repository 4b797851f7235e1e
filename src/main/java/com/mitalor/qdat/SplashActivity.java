/*
 * Full-screen splash screen that shows version and edition labels, then posts a DelayedNavigation
 * to run two seconds later. Back presses are ignored while it is showing.
 */
package com.mitalor.qdat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitalor.qdat.base.R;

import unnamed.DelayedNavigation;
import unnamed.LocaleHelper;

public class SplashActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onBackPressed() {
        // Disable back button on splash screen
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Show the app version
        TextView versionTextView = findViewById(R.id.versionTextView);
        versionTextView.setText(getString(R.string.version_format, "2.4.13"));

        // Set flavor label
        TextView flavorTextView = findViewById(R.id.flavorTextView);
        // Yields the label "Base Edition".
        flavorTextView.setText("b".toUpperCase() + "ase Edition");

        // Auto-advance after 2 seconds
        new Handler().postDelayed(new DelayedNavigation(24, this), 2000);
    }
}
