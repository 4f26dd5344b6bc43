/*
 * Reads and writes the OAID as UTF-8 text in oaid.txt under the app's external files directory. A
 * read that fails with an I/O error returns "", and a failed write only prints its stack trace.
 */
package app.core.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Keeps the OAID in a file on external storage, so it outlives a reinstall. */
public class SdCardStore {
    public static File oaidFile(Context context) {
        return new File(context.getExternalFilesDir(null), "oaid.txt");
    }

    public static String readOaid(Context context) {
        try {
            return new String(Files.readAllBytes(oaidFile(context).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeOaid(String oaid, Context context) {
        // FileOutputStream truncates the file on open, so each write replaces the stored value.
        try (FileOutputStream out = new FileOutputStream(oaidFile(context))) {
            out.write(oaid.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
