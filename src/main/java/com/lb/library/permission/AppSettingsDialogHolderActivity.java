/*
 * Shows the dialog of a permission request that the user refused for good (PermissionRequest):
 * the request's callback builds it; allow opens the app's page in the system settings, and when the
 * user comes back, or cancels, the screen closes, so the screen that asked gets its result under
 * the request code and can check the permissions again.
 */
package com.lb.library.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import app.core2.ObjectRegistry;

public class AppSettingsDialogHolderActivity extends AppCompatActivity {
    private static final String KEY_REQUEST = "key_permission_settings_request";
    private static final int REQUEST_SETTINGS = 7534;

    private Dialog dialog;
    private PermissionRequest request;

    public static Intent createIntent(Context context, PermissionRequest request) {
        ObjectRegistry.register(request, KEY_REQUEST);
        Intent intent = new Intent(context, AppSettingsDialogHolderActivity.class);
        intent.addFlags(request.getFlags());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = (PermissionRequest) ObjectRegistry.fetch(KEY_REQUEST, true);
        if (request == null) {
            finish();
            return;
        }
        dialog = request.getCallback().createDialog(this, true, (d, which) -> openSettings(), (d, which) -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        dialog.setOnCancelListener(d -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        dialog.show();
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        try {
            startActivityForResult(intent, REQUEST_SETTINGS);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A screen rebuilt after a configuration change shows the same request's dialog again.
        ObjectRegistry.register(request, KEY_REQUEST);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
