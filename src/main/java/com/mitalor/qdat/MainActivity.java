package com.mitalor.qdat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.mitalor.qdat.base.R;

import unnamed.AppCompatHost;

public class MainActivity extends AppCompatHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_release_log) {
            startActivity(new Intent(this, ReleaseLogActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
