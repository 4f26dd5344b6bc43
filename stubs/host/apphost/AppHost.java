/*
 * The host's part, as Android would do it, under Robolectric: starts the stub server on loopback
 * (the proxy setting points the app at it), launches SplashActivity from the launcher intent,
 * answers each permission prompt as a user would, runs the main looper in step with the clock,
 * starts each activity the app asks for, and prints each screen and MainActivity's page URL.
 * Run it with: mvn -q test -Dtest=AppHost
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.briravo.ui.activity.MainActivity;
import com.briravo.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public final List<Activity> screens = new ArrayList<>();
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public StubServer server;
    /** What the app asked other apps to do. */
    public final List<Intent> others = new ArrayList<>();
    public final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    /** How the user answers permission prompts. */
    public boolean grantPermissions = true;

    @Test
    public void start() throws Exception {
        launch();
        run(() -> last() instanceof MainActivity, 20000);
        run(() -> false, 1000);
    }

    /** Starts the server, points the app's proxy setting at it and opens the launcher activity. */
    public SplashActivity launch() throws Exception {
        int port = Integer.getInteger("http.proxyPort", 18931);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        server = StubServer.start(port);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        return (SplashActivity) open(launcher);
    }

    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(page, intent).setup();
        Activity activity = controller.get();
        screens.add(activity);
        controllers.add(controller);
        System.out.println("screen: " + page.getSimpleName());
        if (activity instanceof MainActivity) {
            System.out.println("page: " + shadowOf(((MainActivity) activity).webView).getLastLoadedUrl());
        }
        return activity;
    }

    /** Closes every screen still open, as leaving the app does. */
    public void close() {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    public Activity last() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** Runs the app in real time until done is true or millis pass; says whether done came true. */
    public boolean run(BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return done.getAsBoolean();
    }

    public void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (Activity activity : new ArrayList<>(screens)) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                String[] asked = request.requestedPermissions;
                int[] results = new int[asked.length];
                Arrays.fill(results, grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (grantPermissions) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                System.out.println("permission prompt: " + (grantPermissions ? "granted " : "denied ") + Arrays.toString(asked));
                activity.onRequestPermissionsResult(request.requestCode, asked, results);
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) return;
        if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            open(next);
        } else {
            others.add(next);
            System.out.println("outside the app: " + next);
        }
    }
}
