/*
 * Pairs a permission name with whether it was granted, in the form PermissionRequest hands to its
 * listener.
 */
package app.core.util.permission;

/** The answer for one permission. */
public class PermissionResult {
    public final String permission;
    public final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }
}
