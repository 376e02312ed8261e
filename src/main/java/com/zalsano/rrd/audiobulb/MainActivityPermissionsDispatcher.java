/*
 * Runs the runtime checks for location and storage permissions for MainActivity. If the whole
 * group is already held, it calls the activity's granted callback directly. Otherwise it shows a
 * tips view and asks the system. The activity must forward its permission results to
 * onRequestPermissionsResult here. That method uses the request code to find the group and calls
 * back with granted, never-ask-again or denied.
 */
package com.zalsano.rrd.audiobulb;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.zalsano.rrd.audiobulb.utils.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * The request codes 0 and 1 are how the result callback tells which group a system answer
     * belongs to, so they must stay distinct.
     */
    private static final int REQUEST_LOCATIONPERMISSION = 0;
    private static final String[] PERMISSION_LOCATIONPERMISSION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private static final int REQUEST_STORAGEPERMISSION = 1;
    private static final String[] PERMISSION_STORAGEPERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private MainActivityPermissionsDispatcher() {}

    static void locationPermissionWithPermissionCheck(MainActivity target) {
        // Both permissions in the group must be held; having only one still triggers a request.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATIONPERMISSION)) {
            target.locationPermission();
        } else {
            // The tips are shown before the system dialog. Only a grant hides them again through
            // hideAuthTips.
            target.showGPSAuthTips();
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATIONPERMISSION, REQUEST_LOCATIONPERMISSION);
        }
    }

    static void storagePermissionWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGEPERMISSION)) {
            target.storagePermission();
        } else {
            target.showStorageTips();
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGEPERMISSION, REQUEST_STORAGEPERMISSION);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.hideAuthTips();
                    target.locationPermission();
                } else {
                    // After a refusal, a false rationale means the system will not show the dialog
                    // again, for example when "don't ask again" was ticked. A true rationale means
                    // an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATIONPERMISSION)) {
                        target.locationNeverAskAgain();
                    } else {
                        target.locationPermissionDenied();
                    }
                }
                break;
            case REQUEST_STORAGEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.hideAuthTips();
                    target.storagePermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGEPERMISSION)) {
                        target.fileNeverAskAgain();
                    } else {
                        target.storagePermissionDenied();
                    }
                }
                break;
            // Request codes that do not belong to either group are ignored.
            default:
                break;
        }
    }
}
