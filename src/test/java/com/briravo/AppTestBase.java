/*
 * Base for tests that launch the app on Robolectric through an AppHost against a stub server. Its
 * helpers reach MainActivity's WebView bridge and read the script that activity evaluates.
 */
package com.briravo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.briravo.mvp.model.UserInfo;
import com.briravo.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.JsBridge;
import apphost.AppHost;
import stubserver.StubServer;

/** Runs the app from its start through the host, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public final AppHost host = new AppHost();

    /**
     * Clearing the static UserInfo singleton and stopping a server left by an earlier test makes
     * each test start logged out.
     */
    @Before
    public void resetApp() {
        UserInfo.userInfo = null;
        if (StubServer.running != null) StubServer.running.stop();
    }

    @After
    public void closeApp() {
        host.close();
    }

    public MainActivity startMain() throws Exception {
        host.launch();
        // The launch passes through earlier screens first, hence the 15-second limit. If
        // MainActivity never comes up, the test fails here rather than on the cast.
        if (!host.run(() -> host.last() instanceof MainActivity, 15000)) throw new AssertionError("MainActivity not reached");
        return (MainActivity) host.last();
    }

    public StubServer.User user() {
        return host.server.userOfToken(UserInfo.getUserInfo().getToken());
    }

    /** Binds WeChat for the logged-in user, as the login screen does. */
    public void bindWechat() {
        user().wechatBound = true;
        UserInfo.getUserInfo().saveiswxlogin("1");
    }

    public JsBridge bridge(MainActivity main) {
        return (JsBridge) shadowOf(main.webView).getJavascriptInterface("jscaige");
    }

    public String lastJs(MainActivity main) {
        return shadowOf(main.webView).getLastEvaluatedJavascript();
    }

    /** Runs the app until the page was sent script starting with prefix. */
    public String awaitJs(MainActivity main, String prefix) throws Exception {
        // The result of run is ignored and the last script is returned either way, so a timeout
        // shows up as a failed comparison in the caller.
        host.run(() -> lastJs(main) != null && lastJs(main).startsWith(prefix), 5000);
        return lastJs(main);
    }

    public Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
