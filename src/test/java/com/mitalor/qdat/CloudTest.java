package com.mitalor.qdat;

import static com.mitalor.qdat.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qdat.api.cloud.SecureApiStorage;
import com.mitalor.qdat.api.cloud.server.QdatCloudServer;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.services.RfidService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AndroidKeyStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    private static final String EPC = "300833B2DDD9014000000001";
    private QdatCloudServer cloud;
    private SecureApiStorage storage;

    @Before
    public void startTheCloud() throws Exception {
        AndroidKeyStoreStandIn.install();
        cloud = QdatCloudServer.start(0, new File(getClass().getResource("cloud.json").toURI()));
        storage = new SecureApiStorage(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopTheCloud() {
        cloud.stop();
        System.clearProperty("qdat.tags");
    }

    private static String latestDialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Fills the main menu's sign-in dialog and presses the button. */
    private void signInFromTheMenu(MainActivity main, String url, String email, String password, int button) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_cloud_sign_in));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_cloud_url)).setText(url);
        ((EditText) dialog.findViewById(R.id.et_cloud_email)).setText(email);
        ((EditText) dialog.findViewById(R.id.et_cloud_password)).setText(password);
        dialog.getButton(button).performClick();
    }

    private CloudTagActivity openTag(String epc) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudTagActivity.class)
                .putExtra(CloudTagActivity.EXTRA_EPC, epc);
        return Robolectric.buildActivity(CloudTagActivity.class, intent).setup().get();
    }

    private static List<String> rows(CloudTagActivity screen) {
        ListView list = screen.findViewById(R.id.lv_cloud_tag);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) rows.add((String) list.getItemAtPosition(i));
        return rows;
    }

    private static void clickRow(CloudTagActivity screen, String row) {
        ListView list = screen.findViewById(R.id.lv_cloud_tag);
        int position = rows(screen).indexOf(row);
        list.performItemClick(null, position, position);
    }

    private static String status(CloudTagActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_cloud_status)).getText().toString();
    }

    private void signIn() throws Exception {
        storage.saveBaseUrl(cloud.baseUrl());
        storage.saveToken(storage.createApi().login("ann@example.com", "secret").execute().body().accessToken);
        storage.saveOrganisation("org-cold");
    }

    @Test
    public void signInKeepsTheTokenAndTheTagsCloudActionShowsItsDetailAndEvents() throws Exception {
        System.setProperty("qdat.tags", new File(getClass().getResource("field.json").toURI()).getPath());
        ServiceController<RfidService> service = AppUnderTest.bindRfidService();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();

        signInFromTheMenu(main, cloud.baseUrl(), "ann@example.com", "secret", DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> latestDialogTitle().equals("Signed in as ann@example.com"));
        assertEquals("Cold chain", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        assertEquals("org-cold", storage.organisationId());
        assertFalse(storage.token().isEmpty());

        ListView tags = main.findViewById(R.id.lv_tags);
        idleUntil(() -> main.findViewById(R.id.btn_inventory).isEnabled());
        main.toggleInventory();
        idleUntil(() -> tags.getCount() == 2);
        main.toggleInventory();
        tags.performItemClick(null, 0, 0);
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(actions).clickOnItem(List.of(shadowOf(actions).getItems()).indexOf("Cloud"));
        Intent next = shadowOf(main).getNextStartedActivity();
        screen.destroy();
        service.destroy();
        CloudTagActivity tag = Robolectric.buildActivity(CloudTagActivity.class, next).setup().get();
        idleUntil(() -> rows(tag).contains("name: Pallet 17"));
        assertTrue(rows(tag).contains("state: active"));
        assertTrue(rows(tag).contains("Images (0)"));
        assertEquals("2026-12-01T09:30:00Z  read (dock1), 4.50 \u00b0C, RSSI -48 dBm", rows(tag).get(rows(tag).size() - 1));

        storage.saveToken("stale");
        storage.saveOrganisation("org-cold");
        CloudTagActivity refused = openTag(EPC);
        idleUntil(() -> status(refused).startsWith("Cloud request failed: HTTP 401"));
    }

    @Test
    public void demoVisitorShowsTheBannerWhichAnErrorOrBadJsonHides() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (String answer : new String[] {"500 {\"enabled\":true}", "200 {\"enabled\":"}) {
            // /500/ fails with a banner that is on, /200/ answers JSON cut short
            broken.createContext("/" + answer.substring(0, 3) + "/", exchange -> {
                exchange.sendResponseHeaders(Integer.parseInt(answer.substring(0, 3)), answer.length() - 4);
                exchange.getResponseBody().write(answer.substring(4).getBytes());
                exchange.close();
            });
        }
        broken.start();
        String brokenUrl = "http://127.0.0.1:" + broken.getAddress().getPort();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.demo_banner);
        try {
            signInFromTheMenu(main, cloud.baseUrl(), "ann@example.com", "", DialogInterface.BUTTON_POSITIVE);
            idleUntil(() -> "Cloud sign-in failed: HTTP 400 Bad Request".equals(ShadowToast.getTextOfLatestToast()));

            signInFromTheMenu(main, cloud.baseUrl(), "", "", DialogInterface.BUTTON_NEUTRAL);
            idleUntil(() -> latestDialogTitle().equals("Signed in as Demo visitor"));
            idleUntil(() -> banner.getVisibility() == View.VISIBLE);
            assertEquals("Demo data", ((TextView) main.findViewById(R.id.tv_demo_banner_left)).getText().toString());
            assertEquals("Reset in 24 h", ((TextView) main.findViewById(R.id.tv_demo_banner_right)).getText().toString());

            for (String answer : new String[] {"/500/", "/200/"}) {
                storage.saveBaseUrl(brokenUrl + answer);
                main.loadDemoBanner();
                idleUntil(() -> banner.getVisibility() == View.GONE);
                storage.saveBaseUrl(cloud.baseUrl());
                main.loadDemoBanner();
                idleUntil(() -> banner.getVisibility() == View.VISIBLE);
            }
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void uploadedPhotoAppearsInTheImagesAndADeletedOneGoes() throws Exception {
        signIn();
        CloudTagActivity screen = openTag(EPC);
        idleUntil(() -> rows(screen).contains("Images (0)"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.btn_cloud_photo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        CameraCaptureActivity camera = Robolectric.buildActivity(CameraCaptureActivity.class, request.intent).setup().get();
        idleUntil(() -> camera.imageCapture != null);
        camera.findViewById(R.id.btn_shutter).performClick();
        idleUntil(camera::isFinishing);
        Intent taken = shadowOf(camera).getResultIntent();
        shadowOf(screen).receiveResult(request.intent, shadowOf(camera).getResultCode(), taken);
        idleUntil(() -> rows(screen).contains("Images (1)"));
        String image = rows(screen).get(rows(screen).indexOf("Images (1)") + 1);
        assertTrue(image, image.matches("Image 1: " + cloud.baseUrl() + "files/tags/t1/.+\\.jpg"));
        File photo = new File(taken.getStringExtra("com.mitalor.qdat.extra.PHOTO_PATH"));
        URLConnection uploaded = new URL(image.substring("Image 1: ".length())).openConnection();
        assertEquals(photo.length(), uploaded.getContentLengthLong());

        clickRow(screen, image);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> rows(screen).contains("Images (0)"));
    }

    @Test
    public void editedFieldIsSavedWithUpdateTagAndReadBack() throws Exception {
        signIn();
        CloudTagActivity screen = openTag(EPC);
        idleUntil(() -> rows(screen).contains("location_room: "));
        clickRow(screen, "location_room: ");
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("Cold room 2");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> rows(screen).contains("location_room: Cold room 2"));

        CloudTagActivity again = openTag(EPC);
        idleUntil(() -> rows(again).contains("location_room: Cold room 2"));
        assertTrue(rows(again).contains("name: Pallet 17"));
    }

    @Test
    public void unknownTagAndNoSignInAreSaid() throws Exception {
        assertEquals("Sign in to the cloud first (main menu).", status(openTag(EPC)));
        signIn();
        CloudTagActivity unknown = openTag("E2C117010000000000000007");
        idleUntil(() -> status(unknown).equals("This tag is not in the cloud."));
    }
}
