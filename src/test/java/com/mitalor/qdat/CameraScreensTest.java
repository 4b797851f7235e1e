package com.mitalor.qdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.services.RfidService;
import com.symbol.datawedge.DataWedgeStandIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AndroidKeyStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearDevices() {
        System.clearProperty("qdat.camera");
        System.clearProperty("qdat.tags");
        System.clearProperty("qdat.imager");
    }

    private void pointCameraAt(String image) throws Exception {
        System.setProperty("qdat.camera", new File(getClass().getResource(image).toURI()).getPath());
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        AppUnderTest.idleUntil(1500, done);
    }

    private interface ScreenAction<T> {
        void run(T screen) throws Exception;
    }

    /** Opens the screen the main screen asked for, uses it, waits until it closes, and hands its result back. */
    private static <T extends Activity> T runScreen(MainActivity main, Class<T> screen, ScreenAction<T> use)
            throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        use.run(activity);
        idleUntil(activity::isFinishing);
        shadowOf(main).receiveResult(request.intent, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        return activity;
    }

    @Test
    public void scannerReturnsEachCodesTextAndFormatToTheCurrentCapture() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[][] codes = {{"qr.png", "QDAT-TAG E2C117010000000000000007", "QR_CODE"},
                {"ean13.png", "4006381333931", "EAN_13"}};
        for (String[] code : codes) {
            pointCameraAt(code[0]);
            main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_code));
            QrScannerActivity scanner = runScreen(main, QrScannerActivity.class, screen -> { });
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
            Intent result = shadowOf(scanner).getResultIntent();
            assertEquals(code[1], result.getStringExtra("com.mitalor.qdat.extra.CODE_TEXT"));
            assertEquals(code[2], result.getStringExtra("com.mitalor.qdat.extra.CODE_FORMAT"));
        }
        assertEquals("Capture (CODES) QDAT-TAG E2C117010000000000000007\n"
                        + "QR_CODE: QDAT-TAG E2C117010000000000000007\nEAN_13: 4006381333931",
                ((TextView) main.findViewById(R.id.tv_capture)).getText().toString());
    }

    @Test
    public void textScreenReturnsThePrintedText() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pointCameraAt("label.png");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_text));
        OcrCameraActivity ocr = runScreen(main, OcrCameraActivity.class, screen -> {
            // Nothing is read yet: capture asks to wait
            screen.findViewById(R.id.btn_capture).performClick();
            assertEquals(screen.getString(R.string.ocr_no_text), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            idleUntil(() -> ((TextView) screen.findViewById(R.id.ocr_live_text)).getText().length() > 0);
            screen.findViewById(R.id.btn_capture).performClick();
        });
        String text = "QDAT LOT 4711\nBEST BEFORE 2027-03-15";
        assertEquals(Activity.RESULT_OK, shadowOf(ocr).getResultCode());
        assertEquals(text, shadowOf(ocr).getResultIntent().getStringExtra("com.mitalor.qdat.extra.OCR_TEXT"));
        assertEquals("Capture (OCR) " + text + "\nText: " + text,
                ((TextView) main.findViewById(R.id.tv_capture)).getText().toString());
    }

    @Test
    public void shutterAndTriggerKeySaveAJpegOfTheSceneOnTheTagsCaptureAndCancelCancels() throws Exception {
        System.setProperty("qdat.tags", new File(getClass().getResource("field.json").toURI()).getPath());
        AndroidKeyStoreStandIn.install();
        ServiceController<RfidService> service = AppUnderTest.bindRfidService();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        pointCameraAt("qr.png");
        ActivityController<MainActivity> mainScreen = AppUnderTest.openMain(1500);
        MainActivity main = mainScreen.get();
        main.toggleInventory();
        ListView tags = main.findViewById(R.id.lv_tags);
        idleUntil(() -> tags.getCount() == 2);
        main.toggleInventory();

        tags.performItemClick(null, 0, 0);
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Photo", actions.getAdapter().getItem(0).toString());
        actions.performItemClick(null, 0, 0);
        CameraCaptureActivity shutter = runScreen(main, CameraCaptureActivity.class, screen -> {
            idleUntil(() -> screen.imageCapture != null);
            screen.findViewById(R.id.btn_shutter).performClick();
        });
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_photo));
        CameraCaptureActivity key = runScreen(main, CameraCaptureActivity.class, screen -> {
            idleUntil(() -> screen.imageCapture != null);
            screen.onKeyDown(KeyEvent.KEYCODE_BUTTON_R1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1));
        });
        StringBuilder capture = new StringBuilder("Capture (RFID) 300833B2DDD9014000000001");
        for (CameraCaptureActivity camera : new CameraCaptureActivity[] {shutter, key}) {
            assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
            File photo = new File(shadowOf(camera).getResultIntent().getStringExtra("com.mitalor.qdat.extra.PHOTO_PATH"));
            assertEquals(new File(camera.getCacheDir(), "tag_photos"), photo.getParentFile());
            BufferedImage jpeg = ImageIO.read(photo);
            assertEquals(464, jpeg.getWidth());
            assertEquals(424, jpeg.getHeight());
            capture.append("\nPhoto: file://").append(photo.getPath());
        }
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_photo));
        CameraCaptureActivity cancelled = runScreen(main, CameraCaptureActivity.class,
                screen -> screen.findViewById(R.id.btn_cancel_capture).performClick());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertEquals(capture.toString(), ((TextView) main.findViewById(R.id.tv_capture)).getText().toString());
        mainScreen.destroy();
        service.destroy();
    }

    /** DataWedge runs on the device. */
    private MainActivity startWithDataWedge() {
        DataWedgeStandIn.install(app);
        Robolectric.setupContentProvider(DataWedgeStandIn.ImageProvider.class, DataWedgeStandIn.AUTHORITY);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void pointImagerAt(String image) throws Exception {
        System.setProperty("qdat.imager", new File(getClass().getResource(image).toURI()).getPath());
    }

    @Test
    public void imagerReturnsTheCodesDataAndTypeAndWithPhotoTheSavedImage() throws Exception {
        MainActivity main = startWithDataWedge();
        pointImagerAt("qr.png");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_imager));
        Intent qr = shadowOf(runScreen(main, CodeImagerActivity.class, screen -> { })).getResultIntent();
        assertEquals("QDAT-TAG E2C117010000000000000007", qr.getStringExtra("data"));
        assertEquals("2D", qr.getStringExtra("type"));
        assertFalse(qr.getBooleanExtra("cancel", true));
        assertFalse(qr.hasExtra("image"));

        pointImagerAt("ean13.png");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_imager_photo));
        CodeImagerActivity imager = runScreen(main, CodeImagerActivity.class, screen -> { });
        assertEquals(Activity.RESULT_OK, shadowOf(imager).getResultCode());
        Intent ean = shadowOf(imager).getResultIntent();
        assertEquals("4006381333931", ean.getStringExtra("data"));
        assertEquals("1D", ean.getStringExtra("type"));
        File photo = new File(ean.getStringExtra("image"));
        assertEquals(new File(imager.getCacheDir(), "tag_photos"), photo.getParentFile());
        BufferedImage scene = ImageIO.read(getClass().getResource("ean13.png"));
        BufferedImage jpeg = ImageIO.read(photo);
        assertEquals(scene.getWidth(), jpeg.getWidth());
        assertEquals(scene.getHeight(), jpeg.getHeight());
        assertEquals("Capture (CODES) QDAT-TAG E2C117010000000000000007\nPhoto: file://" + photo.getPath()
                        + "\n2D: QDAT-TAG E2C117010000000000000007\n1D: 4006381333931",
                ((TextView) main.findViewById(R.id.tv_capture)).getText().toString());

        // Paused while its capture finds no code, resumed in front of one: the capture fires again
        pointImagerAt("label.png");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_imager));
        ActivityController<CodeImagerActivity> paused = Robolectric.buildActivity(CodeImagerActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        pointImagerAt("qr.png");
        paused.pause().resume();
        idleUntil(paused.get()::isFinishing);
        assertEquals("QDAT-TAG E2C117010000000000000007", shadowOf(paused.get()).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void imagerCancelAndCaptureTimeoutCloseTheScreen() throws Exception {
        ScreenAction<CodeImagerActivity> cancel = screen -> {
            assertFalse(screen.isFinishing());
            screen.findViewById(R.id.ocr_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        };
        // Before DataWedge's workflow runs (here no DataWedge answers)
        MainActivity withoutDataWedge = Robolectric.buildActivity(MainActivity.class).setup().get();
        withoutDataWedge.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_imager));
        CodeImagerActivity early = runScreen(withoutDataWedge, CodeImagerActivity.class, cancel);
        MainActivity main = startWithDataWedge();
        pointImagerAt("label.png");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_imager));
        CodeImagerActivity cancelled = runScreen(main, CodeImagerActivity.class, cancel);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_imager));
        CodeImagerActivity timedOut = runScreen(main, CodeImagerActivity.class, screen -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(screen.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        });
        for (CodeImagerActivity imager : new CodeImagerActivity[] {early, cancelled, timedOut}) {
            assertEquals(Activity.RESULT_CANCELED, shadowOf(imager).getResultCode());
        }
        assertEquals("", ((TextView) main.findViewById(R.id.tv_capture)).getText().toString());
    }

    @Test
    public void deniedCameraPermissionClosesEachScreenWithItsMessage() {
        Object[][] screens = {{CameraCaptureActivity.class, 4011, R.string.camera_permission_required},
                {QrScannerActivity.class, 100, R.string.qr_camera_permission_required},
                {OcrCameraActivity.class, 100, R.string.qr_camera_permission_required}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
            assertEquals(screen[1], shadowOf(activity).getLastRequestedPermission().requestCode);
            activity.onRequestPermissionsResult((Integer) screen[1], new String[] {Manifest.permission.CAMERA},
                    new int[] {PackageManager.PERMISSION_DENIED});
            assertEquals(activity.getString((Integer) screen[2]), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }
}
