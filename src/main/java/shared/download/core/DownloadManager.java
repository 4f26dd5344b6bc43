/*
 * download cancels any earlier task under the same tag, stores a new Task, and streams the URL
 * into downloads/<tag>.apk on a new thread, updating a notification each time the whole percent
 * changes. cancel removes the Task and sets its volatile flag, which the copy loop checks before
 * each read. When the copy ends, the thread removes the entry only if the map still holds that
 * same Task. The listener runs on the main thread, and only after a finished, uncancelled copy.
 */
package shared.download.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.download.library.NotificationCancelReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a task's app into the app's files, one download a tag, with a progress notification
 * whose cancel action broadcasts com.download.cancelled with the tag.
 */
public class DownloadManager {
    public static final String ACTION_CANCEL = "com.download.cancelled";
    public static final String CHANNEL = "download";
    public static final DownloadManager instance = new DownloadManager();
    /**
     * Maps each tag to its running Task; it is concurrent because download threads remove entries
     * while download and cancel use the map from the caller's thread.
     */
    public final Map<String, Task> tasks = new ConcurrentHashMap<>();
    public final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return instance;
    }

    public interface Listener {
        void onFinish(File file);
    }

    public static class Task {
        /**
         * Set to tag.hashCode(), so two tags with equal hash codes share one notification and one
         * PendingIntent request code.
         */
        public final int notificationId;
        public final File file;
        /**
         * Volatile, so the copy thread sees a cancel made on another thread at its next loop
         * check.
         */
        public volatile boolean cancelled;

        public Task(int notificationId, File file) {
            this.notificationId = notificationId;
            this.file = file;
        }
    }

    /** Starts the download of url under tag, from the beginning; the listener hears of the file on the main thread. */
    public void download(Context context, String url, String tag, Listener listener) {
        // Restarting a tag stops the old thread and deletes its file first, so the new copy starts
        // from byte zero.
        cancel(tag);
        Context app = context.getApplicationContext();
        File dir = new File(app.getFilesDir(), "downloads");
        dir.mkdirs();
        // For example, tag "abc" gives files/downloads/abc.apk.
        Task task = new Task(tag.hashCode(), new File(dir, tag + ".apk"));
        tasks.put(tag, task);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        Intent cancel = new Intent(app, NotificationCancelReceiver.class).setAction(ACTION_CANCEL).putExtra("TAG", tag);
        // The request code is the notification id, so each tag gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the TAG extra when that code is reused.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(app, task.notificationId, cancel,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(app, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(tag)
                .setOngoing(true)
                .addAction(new Notification.Action.Builder(null, "取消", cancelIntent).build());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // This is -1 when the server sends no length; percent then stays 0 and the
                // progress bar is indeterminate.
                long total = conn.getContentLengthLong();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(task.file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!task.cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Integer division floors: for a 1,000,000-byte file, 8192 bytes give 0
                        // and 16384 give 1. Long arithmetic keeps done*100 from overflowing. Since
                        // a notification is posted only when the percent changes, there are at
                        // most 101.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            nm.notify(task.notificationId, builder.setProgress(100, percent, total <= 0).build());
                        }
                    }
                }
                // cancel can run before the output stream is opened, and opening it recreates the
                // file, so the file is deleted again here. The map entry is already gone, and no
                // listener is called.
                if (task.cancelled) {
                    task.file.delete();
                    nm.cancel(task.notificationId);
                    return;
                }
                // remove(tag, task) drops only this Task, so a newer download under the same tag
                // keeps its entry.
                tasks.remove(tag, task);
                nm.cancel(task.notificationId);
                main.post(() -> listener.onFinish(task.file));
            } catch (Exception e) {
                // A connection error, or an error status that makes getInputStream throw, lands
                // here; the entry, the file and the notification are dropped, and the listener is
                // never told.
                Log.e("DownloadManager", "download failed: " + url, e);
                tasks.remove(tag, task);
                task.file.delete();
                nm.cancel(task.notificationId);
            }
        }).start();
    }

    /** Stops the download under tag, removes its partial file and its notification; an unknown tag does nothing. */
    public void cancel(String tag) {
        // A null tag counts as unknown; because remove takes the entry out, a second cancel of the
        // same tag does nothing.
        Task task = tag == null ? null : tasks.remove(tag);
        if (task == null) return;
        task.cancelled = true;
        task.file.delete();
        // cancel takes no context argument, so it uses the application context from MyApplication.
        Context app = com.briravo.application.MyApplication.getInstance().getAppContext();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(task.notificationId);
    }
}
