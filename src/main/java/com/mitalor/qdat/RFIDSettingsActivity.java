/*
 * Full-screen RFID settings screen with two tabbed pages, bound to RfidService while it lives.
 * onCreate reads the inventory flag from the launching intent, hides the action bar and wires the
 * close and save-and-exit buttons. It also sets up the pager with its tabs and binds the service.
 * onDestroy unbinds only while serviceBound is set. returnResult hands the flag back to the caller
 * as resume_inventory with RESULT_OK and finishes.
 */
package com.mitalor.qdat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.services.RfidService;
import com.zebra.rfid.api3.RFIDReader;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionClickListener;
import unnamed.LocaleHelper;
import unnamed.PageFragment;
import unnamed.RfidPagerAdapter;
import unnamed.ServiceBindingConnection;
import unnamed.TabLayoutMediator;
import unnamed.TabTextStrategy;

/**
 * RFIDSettingsActivity - A settings activity for RFID functionality,
 * showing two tabbed pages.
 */
public class RFIDSettingsActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAGS = 0;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public RfidPagerAdapter pagerAdapter;
    
    // RFID Service access
    public RfidService rfidService;
    public boolean serviceBound = false;
    /**
     * Filled from the was_inventory_running extra in onCreate, false when the extra is absent, and
     * sent back unchanged by returnResult.
     */
    public boolean wasInventoryRunning = false;
    public RFIDReader reader;

    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onBackPressed() {
        returnResult();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_settings);
        
        // Get intent extras
        wasInventoryRunning = getIntent().getBooleanExtra("was_inventory_running", false);

        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Hide the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        
        // Setup close button
        ImageButton closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new ActionClickListener(this, 0));
        
        // Setup save & exit button
        MaterialButton saveExitBtn = findViewById(R.id.btn_save_and_exit);
        saveExitBtn.setOnClickListener(new ActionClickListener(this, 1));
        
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        // Setup fragments and adapter
        List<PageFragment> fragments = new ArrayList<>();
        fragments.add(new PageFragment(11));
        fragments.add(new PageFragment(12));
        pagerAdapter = new RfidPagerAdapter(this, fragments);
        // The adapter gets the two fragments in list order, so the first one backs the first tab.
        viewPager.setAdapter(pagerAdapter);
        
        // Link TabLayout with ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, new TabTextStrategy(1)).attach();
        
        // Bind to RfidService
        Intent intent = new Intent(this, RfidService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection is a field
        // initialised at construction, so it already exists here even though it is declared below.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Log.d("RFIDSettingsActivity", "Binding to RfidService...");
    }
    
    // Service Connection
    public final ServiceBindingConnection serviceConnection = new ServiceBindingConnection(4, this);
    
    @Override
    public final void onDestroy() {
        // Unbinding only when bound avoids unbinding a connection that never bound. Clearing the
        // flag stops a second unbind.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }
    
    // Reports whether inventory should resume, then closes the activity
    public final void returnResult() {
        // Also called from onBackPressed, so back and the buttons report the flag the same way.
        Intent intent = new Intent();
        intent.putExtra("resume_inventory", wasInventoryRunning);
        setResult(RESULT_OK, intent);
        finish();
    }
}
