// Stand-in for the host app's runtime-permission helper, done through Android's own calls
// (Context.checkSelfPermission, Activity/Fragment.requestPermissions and
// shouldShowRequestPermissionRationale). Results reach hosts that implement PermissionCallbacks.
package com.velralio.utils.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * requestPermissions answers at once through onPermissionsGranted when every permission is already
 * held, and otherwise asks for the whole list, held ones included. onRequestPermissionsResult then
 * splits the answer by position and counts a permission with no matching result as denied. It
 * calls each PermissionCallbacks receiver with the non-empty lists, granted first.
 * somePermissionPermanentlyDenied skips hosts that are neither Activity nor Fragment, so for them
 * it returns false.
 */
public class ElongPermissions {
    private static final String TAG = "ElongPermissions";

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        if (context == null) {
            return false;
        }
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions the host does not hold yet. When it holds them all, the host's
     * onPermissionsGranted is called at once.
     */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        Context context = contextOf(host);
        if (context != null && hasPermissions(context, perms)) {
            if (host instanceof PermissionCallbacks) {
                ((PermissionCallbacks) host).onPermissionsGranted(requestCode, new ArrayList<String>(Arrays.asList(perms)));
            }
            return;
        }
        Log.d(TAG, "request " + Arrays.toString(perms) + ": " + rationale);
        if (host instanceof Activity) {
            ((Activity) host).requestPermissions(perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            Log.w(TAG, "cannot request permissions from " + host);
        }
    }

    /** True when one of the denied permissions will not be asked for again by the system. */
    public static boolean somePermissionPermanentlyDenied(Object host, List<String> deniedPerms) {
        if (deniedPerms == null) {
            return false;
        }
        for (String perm : deniedPerms) {
            boolean rationale;
            if (host instanceof Activity) {
                rationale = ((Activity) host).shouldShowRequestPermissionRationale(perm);
            } else if (host instanceof Fragment) {
                rationale = ((Fragment) host).shouldShowRequestPermissionRationale(perm);
            } else {
                continue;
            }
            if (!rationale) {
                return true;
            }
        }
        return false;
    }

    /** Splits the result into granted and denied permissions and tells each receiver. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    private static Context contextOf(Object host) {
        if (host instanceof Context) {
            return (Context) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return null;
    }
}
