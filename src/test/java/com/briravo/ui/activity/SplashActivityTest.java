/*
 * Checks the splash screen's start: permissions, login against the stub server and the hand-off to
 * MainActivity, including the paths where permission is denied or the server is down.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.briravo.AppTestBase;
import com.briravo.mvp.model.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void grantedPermissionsLogInAndReachMain() throws Exception {
        MainActivity main = startMain();
        StubServer.User user = user();
        assertNotNull("the token the server gave is stored", user);
        assertEquals(user.id, UserInfo.getUserInfo().getUser_id());
        // Dropping the in-memory singleton makes getUserInfo build it again, so the token must
        // have been stored rather than only held in memory.
        UserInfo.userInfo = null;
        assertEquals("persisted", user.token, UserInfo.getUserInfo().getToken());
        assertEquals("https://static.example/song/v8/", org.robolectric.Shadows.shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void deniedPhonePermissionToastsAndFinishes() throws Exception {
        host.grantPermissions = false;
        SplashActivity splash = host.launch();
        host.run(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        assertTrue(splash.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("电话权限"));
        // A further 4-second run outlasts the 3-second move to MainActivity seen after a failed
        // login, so no screen is left pending.
        host.run(() -> false, 4000);
        assertTrue("no other screen opens", host.last() == splash);
    }

    @Test
    public void failedLoginStillReachesMainAfterThreeSeconds() throws Exception {
        SplashActivity splash = host.launch();
        host.server.stop();
        try {
            assertTrue(host.run(() -> host.last() instanceof MainActivity, 6000));
            assertNull(UserInfo.getUserInfo().getToken());
            assertTrue(splash.isFinishing());
        } finally {
            // The server is restarted in finally, on the port named by the http.proxyPort
            // property, whether or not the assertions pass.
            StubServer.start(Integer.getInteger("http.proxyPort"));
        }
    }
}
