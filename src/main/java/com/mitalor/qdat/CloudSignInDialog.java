package com.mitalor.qdat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mitalor.qdat.api.cloud.CloudDtos.OrganisationDto;
import com.mitalor.qdat.api.cloud.CloudDtos.TokenResponse;
import com.mitalor.qdat.api.cloud.CloudDtos.UserMe;
import com.mitalor.qdat.api.cloud.QdatCloudApi;
import com.mitalor.qdat.api.cloud.SecureApiStorage;
import com.mitalor.qdat.base.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main menu's "Cloud sign-in": the cloud URL, then email and password or a demo visitor session;
 * then the user and the organisations are loaded, and the one chosen is kept (the first at first).
 */
public final class CloudSignInDialog {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private CloudSignInDialog() {
    }

    /** Shows the dialog; {@code urlSaved} runs once the URL is saved, before the sign-in. */
    public static void show(Activity activity, Runnable urlSaved) {
        SecureApiStorage storage = new SecureApiStorage(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_cloud_sign_in, null);
        EditText url = view.findViewById(R.id.et_cloud_url);
        EditText email = view.findViewById(R.id.et_cloud_email);
        EditText password = view.findViewById(R.id.et_cloud_password);
        url.setText(storage.baseUrl());
        DialogInterface.OnClickListener signIn = (dialog, which) -> {
            storage.saveBaseUrl(url.getText().toString());
            urlSaved.run();
            boolean visitor = which == DialogInterface.BUTTON_NEUTRAL;
            String user = email.getText().toString().trim();
            String secret = password.getText().toString();
            IO.execute(() -> signIn(activity, storage, visitor, user, secret));
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cloud_sign_in)
                .setView(view)
                .setPositiveButton(R.string.cloud_sign_in_button, signIn)
                .setNeutralButton(R.string.cloud_demo_visitor, signIn)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Blocking: signs in, keeps the token, then loads the user and the organisations with it. */
    private static void signIn(Activity activity, SecureApiStorage storage, boolean visitor, String email, String password) {
        try {
            QdatCloudApi api = storage.createApi();
            TokenResponse token = CloudTagActivity.fetch(visitor ? api.visitorSession() : api.login(email, password));
            storage.saveToken(token.accessToken);
            UserMe me = CloudTagActivity.fetch(api.me(storage.bearer()));
            List<OrganisationDto> organisations = CloudTagActivity.fetch(api.organisations(storage.bearer()));
            if (!organisations.isEmpty()) storage.saveOrganisation(organisations.get(0).id);
            activity.runOnUiThread(() -> showOrganisations(activity, storage, me, organisations));
        } catch (Exception e) {
            activity.runOnUiThread(() -> Toast.makeText(activity,
                    activity.getString(R.string.cloud_sign_in_failed, e.getMessage()), Toast.LENGTH_LONG).show());
        }
    }

    private static void showOrganisations(Activity activity, SecureApiStorage storage, UserMe me,
                                          List<OrganisationDto> organisations) {
        String[] names = organisations.stream().map(organisation -> organisation.name).toArray(String[]::new);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.cloud_signed_in_format, me.fullName != null ? me.fullName : me.email))
                .setSingleChoiceItems(names, 0, (dialog, which) -> storage.saveOrganisation(organisations.get(which).id))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
