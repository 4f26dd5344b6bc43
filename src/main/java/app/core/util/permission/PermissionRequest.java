/*
 * A static map keeps one pending request per activity between the prompt and the answer. The
 * activity must pass its onRequestPermissionsResult arguments to dispatch, which removes the entry
 * and reports each answer. withPermissions must come before onResult, which iterates that array.
 */
package app.core.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for permissions and reports one result a permission: at once for those already granted,
 * the rest when the user answers the prompt (the activity passes its answer to dispatch).
 */
public class PermissionRequest {
    /**
     * Keeps each activity until dispatch removes it; a second onResult for the same activity
     * before then replaces the first request.
     */
    public static final Map<Activity, PermissionRequest> pending = new HashMap<>();
    public final Activity activity;
    public String[] permissions;
    public Listener listener;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest withPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * For example, with camera granted and location not, the listener hears camera true at once
     * and hears location after the prompt.
     */
    public void onResult(Listener listener) {
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                listener.onResult(new PermissionResult(permission, true));
            } else {
                asked.add(permission);
            }
        }
        if (!asked.isEmpty()) {
            pending.put(activity, this);
            this.listener = listener;
            // The listener is stored before the prompt, so it is in place when dispatch runs;
            // request code 1 is passed to the system prompt.
            ActivityCompat.requestPermissions(activity, asked.toArray(new String[0]), 1);
        }
    }

    public static void dispatch(Activity activity, String[] permissions, int[] grantResults) {
        // Removing the entry first means a repeated callback for the same activity finds nothing
        // and is ignored.
        PermissionRequest request = pending.remove(activity);
        if (request == null) return;
        // Permission names and grant results are read pairwise by index, in the order the system
        // passes them.
        for (int i = 0; i < permissions.length; i++) {
            request.listener.onResult(new PermissionResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
    }

    public interface Listener {
        void onResult(PermissionResult result);
    }
}
