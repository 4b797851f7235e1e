/*
 * Reader information screen with a toolbar whose up arrow closes it, tabbed pages from
 * ReaderInfoPagerAdapter, and a binding to RfidService kept until onDestroy. The
 * was_inventory_running flag passed in is handed back as resume_inventory with RESULT_OK on both
 * back and up navigation. isInventoryRunning asks the service only while it is bound and known,
 * and gives false otherwise.
 */
package com.mitalor.qdat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.services.RfidService;

import unnamed.IndexedCallback;
import unnamed.LocaleHelper;
import unnamed.ReaderInfoPagerAdapter;
import unnamed.ServiceBindingConnection;
import unnamed.TabLayoutMediator;

public class ReaderInfoActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ReaderInfoPagerAdapter pagerAdapter;
    public RfidService rfidService;
    public boolean serviceBound = false;

    /**
     * Set in onCreate from the launching intent, false when the extra is absent.
     */
    public boolean wasInventoryRunning;

    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("resume_inventory", wasInventoryRunning);
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    // Service Connection
    public final ServiceBindingConnection serviceConnection = new ServiceBindingConnection(5, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_info);

        wasInventoryRunning = getIntent().getBooleanExtra("was_inventory_running", false);

        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.reader_information_title));

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // Setup adapter
        pagerAdapter = new ReaderInfoPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Setup TabLayoutMediator
        new TabLayoutMediator(tabLayout, viewPager, new IndexedCallback(21, this)).attach();

        // Bind to service
        Intent serviceIntent = new Intent(this, RfidService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binding lasts until onDestroy.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unbinds only when a binding was recorded, then clears the flag so it cannot happen
        // twice.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            Log.d("ReaderInfoActivity", "ReaderInfoActivity unbound from service");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow gives the same result as back, so the caller sees the same resume_inventory
        // either way.
        if (item.getItemId() == android.R.id.home) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("resume_inventory", wasInventoryRunning);
            setResult(RESULT_OK, resultIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final boolean isInventoryRunning() {
        // The checks short-circuit, so the service is asked only when it is bound and non-null.
        return serviceBound && rfidService != null && rfidService.isInventoryRunning();
    }
}
