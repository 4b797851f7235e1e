package com.mitalor.qdat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.ListView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.services.RfidService;

import java.io.File;
import java.net.URISyntaxException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import unnamed.AndroidKeyStoreStandIn;
import unnamed.MqttManager;

/** The tests' launch of the app on a tag file, in steps, its teardown, and their wait on the main looper. */
public final class AppUnderTest {
    private AppUnderTest() {
    }

    /** Idles the main looper and sleeps 10 ms, at most tries times, until done holds; asserts that it does. */
    public static void idleUntil(int tries, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits as above, at most 500 times (5 s). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(500, done);
    }

    /** The simulated sled's field: a test resource of this package, such as field.json, then as below. */
    public static void prepare(String tags) throws URISyntaxException {
        prepare(new File(AppUnderTest.class.getResource(tags).toURI()));
    }

    /** The simulated sled's field is this tag file (qdat.tags); the keystore stand-in; a new MQTT manager. */
    public static void prepare(File tags) {
        System.setProperty("qdat.tags", tags.getPath());
        AndroidKeyStoreStandIn.install();
        MqttManager.instance = null;
    }

    /** Creates the RFID service and hands its binder to whoever binds to it. */
    public static ServiceController<RfidService> bindRfidService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<RfidService> service = Robolectric.buildService(RfidService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RfidService.class),
                service.get().onBind(null));
        return service;
    }

    /** Sets up the main screen and waits (at most tries times) until its inventory button is enabled. */
    public static ActivityController<MainActivity> openMain(int tries) throws InterruptedException {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(tries, () -> screen.get().findViewById(R.id.btn_inventory).isEnabled());
        return screen;
    }

    /** Starts an inventory and waits until the list shows count tags, each with its logger's state; returns the list. */
    public static ListView inventoryOfLoggers(MainActivity main, int count, int tries) throws InterruptedException {
        ListView tags = main.findViewById(R.id.lv_tags);
        main.findViewById(R.id.btn_inventory).performClick();
        idleUntil(tries, () -> tags.getCount() == count && main.rfidService.getTags().values().stream()
                .allMatch(tag -> tag.opusInfo != null));
        return tags;
    }

    /** Destroys the screen and the service, and clears qdat.tags. */
    public static void stop(ActivityController<?> screen, ServiceController<?> service) {
        screen.destroy();
        service.destroy();
        System.clearProperty("qdat.tags");
    }
}
