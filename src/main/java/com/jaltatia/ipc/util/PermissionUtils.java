package com.jaltatia.ipc.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: whether they are granted, and asking for them with the answer going to a
 * callback (through a small headless fragment, so the screen needs no result handling of its own).
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "permission_request_fragment";
    private static final int REQUEST_CODE = 0x7e1;

    /** The answer to a request. */
    public interface PermissionCallback {
        void onPermissionGranted(List<String> grantedPermissions);

        /** showPermissionTips: some permission was refused for good, so only the settings can grant it. */
        void onPermissionDenied(List<String> deniedPermissions, boolean showPermissionTips);
    }

    /** Whether all the permissions are granted. */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions that are not granted yet; all granted answers at once. */
    public static void requestPermission(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        if (hasPermission(activity, permissions)) {
            callback.onPermissionGranted(new ArrayList<>(Arrays.asList(permissions)));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /** Holds one request and hands its answer to the callback. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getArguments() != null ? getArguments().getStringArray("permissions") : null;
            if (permissions == null || callback == null) {
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean refusedForGood = false;
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        refusedForGood = true;
                    }
                }
            }
            PermissionCallback cb = callback;
            remove();
            if (cb == null) {
                return;
            }
            if (denied.isEmpty()) {
                cb.onPermissionGranted(granted);
            } else {
                cb.onPermissionDenied(denied, refusedForGood);
            }
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
