/*
 * Drives a task detail page through its download button and checks the outcome in the app's files,
 * the intents sent outside the app, Robolectric's notification shadow and the stub server's
 * per-user events. One test lets the download run to the end and expects the full file, an APK
 * install offer, no notification left and the install events reported. The other test sends a
 * cancel broadcast with an unknown tag and then fires the notification's first action. It expects
 * the file gone and no install offered.
 */
package shared.download.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.briravo.AppTestBase;
import com.briravo.ui.activity.DatiTaskDetailActivity;
import com.briravo.ui.activity.ScreenshotTaskDetailActivity;
import com.briravo.ui.activity.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import stubserver.StubServer;

/** A task's app downloads from its page, and its notification's cancel action stops it. */
public class DownloadManagerTest extends AppTestBase {

    /**
     * Waits up to 3 s for the requested page to be the last screen with its detail loaded before
     * tapping download; the isInstance check comes first so the cast never meets the previous
     * screen.
     */
    public TaskDetailActivity openAndDownload(Class<? extends TaskDetailActivity> page, String id) throws Exception {
        startMain();
        bindWechat();
        TaskDetailActivity.launch(host.last(), page, id);
        host.run(() -> page.isInstance(host.last()) && ((TaskDetailActivity) host.last()).detail != null, 3000);
        TaskDetailActivity activity = (TaskDetailActivity) host.last();
        activity.download_btn.performClick();
        return activity;
    }

    public ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * The install offer is recognised as any intent sent outside the app with the VIEW action.
     */
    public boolean installOffered() {
        return host.others.stream().anyMatch(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
    }

    @Test
    public void downloadRunsToItsFileThenOffersAndReportsTheInstall() throws Exception {
        TaskDetailActivity page = openAndDownload(DatiTaskDetailActivity.class, "102");
        StubServer.User user = user();
        // The stub serves 512 KiB in 16 KiB chunks with a 20 ms pause after each, so 32 chunks
        // take at least about 640 ms; 5 s leaves room.
        assertTrue(host.run(this::installOffered, 5000));
        File file = new File(app().getFilesDir(), "downloads/102.apk");
        // Exact length equality fails on a truncated or doubly written file.
        assertEquals(StubServer.APP_SIZE, file.length());
        assertEquals("application/vnd.android.package-archive", host.others.get(host.others.size() - 1).getType());
        assertEquals(0, notifications().size());
        assertTrue(host.run(() -> user.events.contains("install:102") && user.events.contains("install_ad:102"), 3000));
        assertEquals("安装", page.download_btn.getText().toString());
    }

    @Test
    public void cancelActionStopsTheDownloadInProgress() throws Exception {
        TaskDetailActivity page = openAndDownload(ScreenshotTaskDetailActivity.class, "201");
        File file = new File(app().getFilesDir(), "downloads/201.apk");
        assertTrue(host.run(() -> notifications().size() == 1 && file.length() > 0, 3000));

        // A tag matching no download must leave it running, which the next check proves by the
        // file still growing within 2 s.
        app().sendBroadcast(new Intent("com.download.cancelled").setPackage(app().getPackageName()).putExtra("TAG", "unknown"));
        long before = file.length();
        assertTrue("an unknown tag changes nothing", host.run(() -> file.length() > before, 2000));

        Notification notification = notifications().getAllNotifications().get(0);
        // The first action of the only notification is the cancel action; sending its pending
        // intent should delete the partial file and the notification.
        notification.actions[0].actionIntent.send();
        assertTrue(host.run(() -> !file.exists() && notifications().size() == 0, 2000));
        // The condition never holds, so this just runs the app for 1.5 s more to let any late
        // write or install offer show up.
        host.run(() -> false, 1500);
        assertFalse(file.exists());
        assertFalse(installOffered());
        assertEquals("下载中...", page.download_btn.getText().toString());
    }
}
