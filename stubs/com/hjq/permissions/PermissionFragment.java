/*
 * Stand-in for XXPermissions' PermissionFragment (com.hjq.permissions, not served here): a
 * headless fragment that runs one permission request for its activity. The special permission
 * goes through its settings page first, then the others through the system dialog; the outcome
 * goes to the interceptor (granted, denied, finish), and the fragment removes itself. It also
 * opens the settings page for XXPermissions.startPermissionActivity.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_PERMISSIONS = 1024;
    private static final int REQUEST_SPECIAL = 1025;
    private static final int REQUEST_PAGE = 1026;

    private List<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;
    private boolean started;

    public static void launch(Activity activity, List<String> permissions,
                              IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        fragment.attachTo(activity);
    }

    static void launchSettings(Activity activity, List<String> permissions,
                               OnPermissionPageCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.pageCallback = callback;
        fragment.attachTo(activity);
    }

    private void attachTo(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.getFragmentManager().beginTransaction().add(this, null).commitAllowingStateLoss();
    }

    private void detach() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started) return;
        started = true;
        if (pageCallback != null) {
            startActivityForResult(settingsIntent(permissions), REQUEST_PAGE);
        } else {
            requestNext();
        }
    }

    private Intent settingsIntent(List<String> list) {
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && list.contains(Permission.MANAGE_EXTERNAL_STORAGE)) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    /** Special permission first (its settings page), then the rest in one system request. */
    private void requestNext() {
        Activity activity = getActivity();
        List<String> denied = XXPermissions.getDenied(activity, permissions);
        for (String p : denied) {
            if (XXPermissions.isSpecial(p) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                List<String> special = new ArrayList<>();
                special.add(p);
                startActivityForResult(settingsIntent(special), REQUEST_SPECIAL);
                return;
            }
        }
        List<String> normal = new ArrayList<>();
        for (String p : denied) {
            if (XXPermissions.isSpecial(p)) {
                normal.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                normal.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                normal.add(p);
            }
        }
        if (normal.isEmpty()) {
            finishRequest();
        } else {
            requestPermissions(normal.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PAGE) {
            Activity activity = getActivity();
            detach();
            if (pageCallback == null) return;
            if (XXPermissions.getDenied(activity, permissions).isEmpty()) {
                pageCallback.onGranted();
            } else {
                pageCallback.onDenied();
            }
        } else if (requestCode == REQUEST_SPECIAL) {
            Activity activity = getActivity();
            for (String p : XXPermissions.getDenied(activity, permissions)) {
                if (XXPermissions.isSpecial(p)) {
                    // Still not granted on its page: no system dialog can grant it.
                    finishRequest();
                    return;
                }
            }
            requestNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) finishRequest();
    }

    private void finishRequest() {
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : permissions) {
            if (XXPermissions.isGranted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                // A denial the system no longer asks about can only be undone in settings.
                if (XXPermissions.isSpecial(p) || !activity.shouldShowRequestPermissionRationale(p)) {
                    never = true;
                }
            }
        }
        detach();
        if (interceptor == null) return;
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
        } else {
            if (!granted.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, permissions, granted, false, callback);
            }
            interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }
}
