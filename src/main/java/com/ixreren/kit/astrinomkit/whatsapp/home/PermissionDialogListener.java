/*
 * Handles the buttons of the storage-permission dialog built in
 * HomeActivity.onRequestPermissionsResult, choosing the behaviour from the action code given at
 * construction.
 */
package com.ixreren.kit.astrinomkit.whatsapp.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    /**
     * Held as Object but cast to HomeActivity on each click, so it must be a HomeActivity.
     */
    public final Object target;

    // 0: open the app settings or ask again, 1: close the activity
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0 : {
                // The rationale check is false when the user has chosen not to be asked again, so
                // the system settings page for this package is opened, where the permission can be
                // granted by hand.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((HomeActivity) target, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", ((HomeActivity) this.target).getPackageName(), null));
                    intent.addFlags(268435456);
                    ((HomeActivity) this.target).startActivity(intent);
                } else if (Build.VERSION.SDK_INT >= 23) {
                    // Repeats the request, whose answer returns to onRequestPermissionsResult.
                    HomeActivity.requestStoragePermission((HomeActivity) this.target);
                }
                break;
            }
            case 1 : {
                ((HomeActivity) this.target).finish();
                break;
            }
            default:
                throw null;
        }
    }

    public PermissionDialogListener(int action, Object target) {
        super();
        this.action = action;
        this.target = target;
    }

    public final int action;
}
