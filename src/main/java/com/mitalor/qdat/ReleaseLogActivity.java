/*
 * Shows the bundled app changelog as plain text, with an up arrow that closes the screen. onCreate
 * reads the asset line by line into one string and displays it, or displays a fallback string if
 * the asset can't be opened or read.
 */
package com.mitalor.qdat;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitalor.qdat.base.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ReleaseLogActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_log);

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            // The title is hidden so only the up arrow shows in the toolbar.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView tvBody = findViewById(R.id.tv_release_log_body);
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes the reader and the stream on success and on failure.
        try (InputStream is = getAssets().open("CHANGELOG-APP.md");
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            // readLine drops line endings, so appending '\n' turns CRLF into LF and leaves a
            // newline after the last line.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            // Text is set only after the whole file is read, so a failure midway shows the
            // fallback rather than partial text.
            tvBody.setText(sb);
        } catch (IOException e) {
            Log.w("ReleaseLogActivity", "Failed to load CHANGELOG-APP.md from assets \u2014 Gradle sync task may not have run", e);
            tvBody.setText(getString(R.string.release_log_unavailable));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
