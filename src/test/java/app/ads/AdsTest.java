/*
 * Drives the page's ad calls through MainActivity's JavaScript bridge and checks two results: the
 * script sent back to the WebView, and the events the stub server records for the logged-in user.
 * Static switches on the SDK classes decide whether an ad loads, whether its bar is tapped and
 * whether it is watched to the end. These switches keep their values from one test to the next, so
 * setup resets them. Waits use host.run, which returns whether its condition held within the time
 * given.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briravo.AppTestBase;
import com.briravo.mvp.model.UserInfo;
import com.briravo.ui.activity.MainActivity;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.config.AdSlotIds;
import stubserver.StubServer;

/** The page's ad calls, through MainActivity's bridge, on the ad SDK stand-in. */
public class AdsTest extends AppTestBase {

    /**
     * True once the server holds the watch report for codeBit with the default outcome: no bar
     * click and a full watch.
     */
    public boolean tongji(StubServer.User user, String codeBit) {
        return user.events.contains("tongji:1:1:2:" + codeBit);
    }

    @Before
    public void userWatchesEveryAd() {
        TTAdNative.fill = true;
        TTRewardVideoAd.userClicksBar = false;
        TTRewardVideoAd.userWatchesToEnd = true;
    }

    @Test
    public void rewardVideoCallsBackThePageAndReportsTheWatch() throws Exception {
        MainActivity main = startMain();
        StubServer.User user = user();
        bridge(main).Videojl("945000001", "3");
        // The report arrives later than the call, so the test waits up to 3 seconds for it;
        // "false" in the callback is the no-click outcome.
        assertTrue(host.run(() -> tongji(user, "945000001"), 3000));
        assertEquals("javascript:androidCallBackjl(\"3\",\"false\")", lastJs(main));
    }

    @Test
    public void provider100012PlaysTheRewardSlotThroughRewardAds() throws Exception {
        MainActivity main = startMain();
        StubServer.User user = user();
        // With this provider stored, the slot id the page passes is not used, and the report is
        // filed under AdSlotIds.REWARD_CODE_ID instead.
        app().getSharedPreferences("ad_switch", Context.MODE_PRIVATE).edit().putInt("reward_provider", 100012).commit();
        bridge(main).Videojl("ignored", "4");
        assertTrue(host.run(() -> tongji(user, AdSlotIds.REWARD_CODE_ID), 3000));
        assertEquals("javascript:androidCallBackjl(\"4\",\"false\")", lastJs(main));
    }

    @Test
    public void retryVideoCallsBackItsOwnFunction() throws Exception {
        MainActivity main = startMain();
        StubServer.User user = user();
        // A true third argument marks a retry video, which is answered through
        // androidCallBackj1mine with the same arguments.
        bridge(main).Videojl("945000002", "5", true);
        assertTrue(host.run(() -> tongji(user, "945000002"), 3000));
        assertEquals("javascript:androidCallBackj1mine(\"5\",\"false\")", lastJs(main));
    }

    @Test
    public void eachAdReportsItsOwnClickAndWatch() throws Exception {
        MainActivity main = startMain();
        StubServer.User user = user();
        // Only the report's last two fields and the callback flag change. A bar click turns the
        // third field from 2 to 1 and the flag to "true"; stopping early turns the second field
        // from 1 to 2. Distinct slot ids keep one ad's report from ending another ad's wait.
        TTRewardVideoAd.userClicksBar = true;
        bridge(main).Videojl("945000011", "1");
        assertTrue(host.run(() -> user.events.contains("tongji:1:1:1:945000011"), 3000));
        assertEquals("javascript:androidCallBackjl(\"1\",\"true\")", lastJs(main));
        bridge(main).Videojl("945000012", "2", true);
        assertTrue(host.run(() -> user.events.contains("tongji:1:1:1:945000012"), 3000));

        TTRewardVideoAd.userClicksBar = false;
        TTRewardVideoAd.userWatchesToEnd = false;
        bridge(main).Videojl("945000013", "3");
        assertTrue(host.run(() -> user.events.contains("tongji:1:2:2:945000013"), 3000));
        assertEquals("javascript:androidCallBackjl(\"3\",\"false\")", lastJs(main));
        bridge(main).Videojl("945000014", "4", true);
        assertTrue(host.run(() -> user.events.contains("tongji:1:2:2:945000014"), 3000));
    }

    @Test
    public void failedLoadsStillAnswerThePage() throws Exception {
        MainActivity main = startMain();
        StubServer.User user = user();
        // With no fill, the page is still answered with "false" on both callbacks, and no event is
        // recorded.
        TTAdNative.fill = false;
        bridge(main).Videojl("945000015", "5");
        assertEquals("javascript:androidCallBackjl(\"5\",\"false\")", awaitJs(main, "javascript:androidCallBackjl("));
        bridge(main).Videojl("945000016", "6", true);
        assertEquals("javascript:androidCallBackj1mine(\"6\",\"false\")", awaitJs(main, "javascript:androidCallBackj1mine("));
        assertTrue("nothing watched, nothing reported", user.events.isEmpty());
    }

    @Test
    public void retryVideoErrorAnswersAtOnce() throws Exception {
        MainActivity main = startMain();
        StubServer.User user = user();
        // With the activity already finishing, the retry call is answered with "false" at once;
        // the 300 ms run gives any late report time to appear.
        main.finish();
        bridge(main).Videojl("945000003", "6", true);
        assertEquals("javascript:androidCallBackj1mine(\"6\",\"false\")", awaitJs(main, "javascript:androidCallBackj1mine("));
        host.run(() -> false, 300);
        assertTrue("no close, no report", user.events.isEmpty());
    }

    @Test
    public void interstitialCloseResumesThePageAudio() throws Exception {
        MainActivity main = startMain();
        bridge(main).Videocp("1");
        host.run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("javascript:androidAudioPlayFn()", awaitJs(main, "javascript:androidAudioPlayFn"));
    }

    @Test
    public void feedShowsWhereAskedAndItsDislikeRemovesIt() throws Exception {
        MainActivity main = startMain();
        // The arguments are x, y, width and height, passed as strings. The shared static container
        // moves to (10, 20), and the feed inside it is sized 300 by 150.
        bridge(main).showCp("10", "20", "300", "150");
        assertTrue(host.run(() -> MainActivity.container.getChildCount() == 1, 2000));
        ViewGroup feed = (ViewGroup) MainActivity.container.getChildAt(0);
        assertEquals(View.VISIBLE, MainActivity.container.getVisibility());
        assertEquals(10f, MainActivity.container.getX(), 0);
        assertEquals(20f, MainActivity.container.getY(), 0);
        assertEquals(300, feed.getLayoutParams().width);
        assertEquals(150, feed.getLayoutParams().height);

        // The feed's second child opens the dislike dialog. This ad's info has a personalization
        // prompt, so the prompt view shows, and four words are listed.
        feed.getChildAt(1).performClick();
        DislikeDialog dialog = (DislikeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView prompt = dialog.findViewById(com.csapp.jdchw.R.id.tv_personalize_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        ListView list = dialog.findViewById(com.csapp.jdchw.R.id.lv_dislike_custom);
        assertEquals(4, list.getAdapter().getCount());
        // Picking a word dismisses the dialog and removes the feed synchronously, with no run
        // needed.
        list.performItemClick(null, 1, 1);
        assertTrue(!dialog.isShowing());
        assertEquals(0, MainActivity.container.getChildCount());

        bridge(main).showCp("0", "0", "100", "100");
        host.run(() -> MainActivity.container.getChildCount() == 1, 2000);
        bridge(main).hideCp();
        assertEquals(0, MainActivity.container.getChildCount());
        assertEquals(View.GONE, MainActivity.container.getVisibility());
    }

    @Test
    public void adsAreRefusedWithoutALoggedInUser() throws Exception {
        MainActivity main = startMain();
        StubServer.User user = user();
        // With the token cleared, none of the three calls may answer the page or record an event
        // during the 500 ms run.
        UserInfo.getUserInfo().setToken(null);
        String before = lastJs(main);
        bridge(main).Videojl("945000004", "7");
        bridge(main).Videojl("945000004", "7", true);
        bridge(main).Videocp("1");
        host.run(() -> false, 500);
        assertEquals(before, lastJs(main));
        assertTrue(user.events.isEmpty());
    }

    @Test
    public void dislikeWordsFlattenDepthFirst() throws Exception {
        MainActivity main = startMain();
        // B holds B1 and B2, and B1 holds B11. The flattened list therefore keeps only leaves, in
        // depth-first order: A, B11, B2, C.
        FilterWord nested = new FilterWord("2", "B", new FilterWord("21", "B1", new FilterWord("211", "B11")), new FilterWord("22", "B2"));
        DislikeDialog dialog = new DislikeDialog(main, new DislikeInfo(Arrays.asList(new FilterWord("1", "A"), nested, new FilterWord("3", "C")), null));
        List<String> names = new ArrayList<>();
        for (FilterWord word : dialog.filterWords) names.add(word.getName());
        assertEquals(Arrays.asList("A", "B11", "B2", "C"), names);
        // A null list flattens to an empty list, and a DislikeInfo built with a null second
        // argument leaves the prompt null.
        assertTrue(dialog.flattenFilterWords(null).isEmpty());
        assertNull(dialog.personalizationPrompt);
    }
}
