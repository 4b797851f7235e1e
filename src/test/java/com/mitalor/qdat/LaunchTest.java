package com.mitalor.qdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mitalor.qdat.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashShowsVersionThenOpensMainAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version 2.4.13", ((TextView) splash.findViewById(R.id.versionTextView)).getText().toString());
        assertEquals("Base Edition", ((TextView) splash.findViewById(R.id.flavorTextView)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainMenuOpensReleaseLogShowingTheAsset() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_release_log));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseLogActivity.class.getName(), next.getComponent().getClassName());

        ReleaseLogActivity log = Robolectric.buildActivity(ReleaseLogActivity.class, next).setup().get();
        String body = ((TextView) log.findViewById(R.id.tv_release_log_body)).getText().toString();
        assertTrue(body, body.startsWith("# QDAT release notes\n\n## 2.4.13\n"));
    }
}
