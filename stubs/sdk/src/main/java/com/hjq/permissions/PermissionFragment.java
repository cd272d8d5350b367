// Stand-in for XXPermissions 10.x-12.x (com.hjq.permissions): the invisible fragment that makes the system permission request
// (Activity.requestPermissions) for one XXPermissions request, sorts the answers into granted and denied, hands them
// to the interceptor and removes itself.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static int nextRequestCode = 1;
    private List<String> permissions;
    private OnPermissionCallback callback;
    private int requestCode;

    static void beginRequest(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        fragment.requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode % 255 + 1;
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions" + fragment.requestCode).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(permissions.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] asked, int[] results) {
        if (code != requestCode || permissions == null) return;
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(asked[i]);
        }
        permissions = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        IPermissionInterceptor interceptor = XXPermissions.getInterceptor();
        if (!granted.isEmpty()) interceptor.grantedPermissions(activity, callback, granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) never |= activity != null && !activity.shouldShowRequestPermissionRationale(p);
            interceptor.deniedPermissions(activity, callback, denied, never);
        }
    }
}
