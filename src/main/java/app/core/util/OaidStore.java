/*
 * Saves and loads the OAID under the key "oaid" in a private preferences file of the same name.
 * load gives "" when nothing is saved, and apply writes asynchronously.
 */
package app.core.util;

import android.content.Context;

/** The OAID in SharedPreferences. */
public class OaidStore {
    public static void save(Context context, String oaid) {
        context.getSharedPreferences("oaid", Context.MODE_PRIVATE).edit().putString("oaid", oaid).apply();
    }

    public static String load(Context context) {
        return context.getSharedPreferences("oaid", Context.MODE_PRIVATE).getString("oaid", "");
    }
}
