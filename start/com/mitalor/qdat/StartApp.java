package com.mitalor.qdat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.services.RfidService;
import com.qti.qrs.QRSServiceStandIn;
import com.symbol.datawedge.DataWedgeStandIn;
import com.zebra.rfid.api3.sim.RfidSled;
import com.zebra.rfidserial.SerialServiceStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

import unnamed.AndroidKeyStoreStandIn;

/**
 * Starts the app in Robolectric, its host, as a launcher would: SplashActivity, then after the
 * splash delay the activity it opens, and prints the screen that shows. Not a test. Device inputs:
 * -Dqdat.tags=FILE (the tags in the reader's field), -Dqdat.location=LAT,LON[,ALT] (the GPS fix),
 * -Dqdat.trigger=MS (hold the reader's trigger that long, then print again), -Dqdat.radio=qrs (the handheld is
 * an ET401, whose built-in reader the QRS service runs, instead of one with an RE40 sled); a user setting:
 * -Dqdat.mqtt=URL,PORT[,TOPIC_ID] (entered in the main menu's MQTT settings), -Dqdat.predict=URL,KEY
 * (entered in the main menu's Prediction API settings, whose connection test runs); -Dqdat.cloud=URL (entered in
 * the main menu's Cloud sign-in, signing in as a demo visitor). The camera sees the image
 * -Dqdat.camera=FILE, the imager (through DataWedge) -Dqdat.imager=FILE; -Dqdat.capture=photo|code|text|imager|imager-photo
 * picks that entry of the main menu's capture menu; -Dqdat.stay=SECONDS keeps the app running that long (for MQTT
 * commands), then prints the main screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setUpDevice(app);
        ServiceController<RfidService> service = Robolectric.buildService(RfidService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RfidService.class),
                service.get().onBind(null));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("The splash did not open another screen.");
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 50 && !main.rfidService.isReaderConnected(); i++) idle(100);
        String mqtt = System.getProperty("qdat.mqtt");
        if (mqtt != null) enterMqttSettings(main, mqtt.split(","));
        String predict = System.getProperty("qdat.predict");
        if (predict != null) enterPredictionApi(main, predict.split(","));
        String cloud = System.getProperty("qdat.cloud");
        if (cloud != null) signInToCloud(main, cloud);
        idle(500);
        print(main);
        String trigger = System.getProperty("qdat.trigger");
        boolean qrs = "qrs".equals(System.getProperty("qdat.radio"));
        if (trigger != null) {
            // The sled reports its trigger; an ET401's trigger is a key, each press of which starts or stops the inventory
            KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1);
            if (qrs) main.onKeyDown(press.getKeyCode(), press);
            else RfidSled.get().pressTrigger();
            idle(Long.parseLong(trigger));
            if (qrs) main.onKeyDown(press.getKeyCode(), press);
            else RfidSled.get().releaseTrigger();
            idle(300);
            print(main);
        }
        String capture = System.getProperty("qdat.capture");
        if (capture != null) capture(main, capture);
        String stay = System.getProperty("qdat.stay");
        if (stay != null) {
            idle(Long.parseLong(stay) * 1000);
            print(main);
        }
        service.destroy();
    }

    /**
     * Opens a capture screen from the main menu, as a user does, with the camera permission granted; the photo
     * screen's shutter is pressed, the text screen's capture once it shows text. Prints the screen, and the main
     * screen once the result is back.
     */
    private static void capture(MainActivity main, String entry) throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onOptionsItemSelected(new RoboMenuItem(entry.equals("photo") ? R.id.action_capture_photo
                : entry.equals("code") ? R.id.action_capture_code : entry.equals("imager") ? R.id.action_capture_imager
                : entry.equals("imager-photo") ? R.id.action_capture_imager_photo : R.id.action_capture_text));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(
                Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class),
                request.intent).setup().get();
        for (int i = 0; i < 150 && !screen.isFinishing(); i++) {
            idle(200);
            View button = screen.findViewById(entry.equals("photo") ? R.id.btn_shutter : R.id.btn_capture);
            TextView live = screen.findViewById(R.id.ocr_live_text);
            if (button != null && (live == null || live.getText().length() > 0)) button.performClick();
        }
        print(screen);
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        print(main);
    }

    private static void setUpDevice(Application app) {
        AndroidKeyStoreStandIn.install();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(SerialServiceStandIn.BIND,
                SerialServiceStandIn.COMPONENT, new SerialServiceStandIn());
        if ("qrs".equals(System.getProperty("qdat.radio"))) {
            ShadowBuild.setModel("ET401");
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(QRSServiceStandIn.BIND, QRSServiceStandIn.COMPONENT,
                    new QRSServiceStandIn());
        }
        DataWedgeStandIn.install(app);
        Robolectric.setupContentProvider(DataWedgeStandIn.ImageProvider.class, DataWedgeStandIn.AUTHORITY);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        String location = System.getProperty("qdat.location");
        if (location != null) {
            String[] parts = location.split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(parts[0]));
            fix.setLongitude(Double.parseDouble(parts[1]));
            if (parts.length > 2) fix.setAltitude(Double.parseDouble(parts[2]));
            fix.setTime(System.currentTimeMillis());
            LocationManager locations = app.getSystemService(LocationManager.class);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locations).simulateLocation(fix);
        }
    }

    /** Enters the broker in the MQTT settings dialog, as a user does, and saves. */
    private static void enterMqttSettings(MainActivity main, String[] broker) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_mqtt_settings));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_mqtt_enabled)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_mqtt_server)).setText(broker[0]);
        ((EditText) dialog.findViewById(R.id.et_mqtt_port)).setText(broker[1]);
        ((EditText) dialog.findViewById(R.id.et_mqtt_topic_id)).setText(broker.length > 2 ? broker[2] : "");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
    }

    /** Enters the server and key in the Prediction API dialog, tests the connection, prints the dialog and saves. */
    private static void enterPredictionApi(MainActivity main, String[] api) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_predict_api));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_api_enabled)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_api_url)).setText(api[0]);
        ((EditText) dialog.findViewById(R.id.et_api_key)).setText(api.length > 1 ? api[1] : "");
        dialog.findViewById(R.id.btn_api_test).performClick();
        TextView result = dialog.findViewById(R.id.tv_api_test_result);
        for (int i = 0; i < 60 && result.getText().toString().equals(main.getString(R.string.predict_api_testing)); i++) {
            idle(100);
        }
        System.out.println("== Prediction API");
        printTexts(dialog.getWindow().getDecorView());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Enters the cloud URL in the Cloud sign-in dialog, signs in as a demo visitor, and prints the answer. */
    private static void signInToCloud(MainActivity main, String url) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_cloud_sign_in));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_cloud_url)).setText(url);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(2000);
        System.out.println("== Cloud sign-in");
        printTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Lets the app run for a while: its threads in real time, the main thread's messages as they come. */
    private static void idle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().trim().replace("\n", "\n  "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
