/*
 * Checks how a started, logged-in MainActivity serves the game page's bridge calls: task
 * recommendation and detail, reward status, withdrawals and game actions. It also covers link
 * handling, the back key and an event-bus refresh. Results are read from the script sent back to
 * the WebView, the latest toast, the activity on top, or the stub server's user record and call
 * log. Tests that need to pass the account gate bind WeChat first.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.KeyEvent;

import com.briravo.AppTestBase;
import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.ads.JsBridge;
import stubserver.StubServer;

/** The game page's bridge calls, through MainActivity as the app opens it. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void getuidGivesTheLoggedInUser() throws Exception {
        MainActivity main = startMain();
        assertEquals(user().id, bridge(main).getuid());
    }

    @Test
    public void recommendedTaskOpensItsDetailPage() throws Exception {
        MainActivity main = startMain();
        bindWechat();
        bridge(main).getRecommend();
        String js = awaitJs(main, "javascript:gettask(");
        // The task arrives as a JSON string escaped inside the script's string argument, so its
        // quotes appear as \" in the checked text.
        assertTrue(js, js.contains("\\\"id\\\":\\\"101\\\"") && js.contains("\\\"category_id\\\":\\\"1\\\""));
        bridge(main).gettaskdetail();
        assertTrue(host.run(() -> host.last() instanceof DatiTaskDetailActivity, 3000));
        assertEquals("101", host.last().getIntent().getStringExtra("id"));
        assertFalse("3008 stops the jump", frame.kit.core.TaskJumpHelper.jumping);
    }

    @Test
    public void noTaskLeftSendsAnEmptyTask() throws Exception {
        MainActivity main = startMain();
        // Marking every server task done leaves nothing to recommend, and the page gets an empty
        // string.
        user().done.addAll(host.server.tasks.keySet());
        bridge(main).getRecommend();
        assertEquals("javascript:gettask(\"\")", awaitJs(main, "javascript:gettask("));
        // With the current task cleared, the detail call has nothing to open even though WeChat is
        // bound, so main must still be on top after 300 ms.
        main.currentTask = null;
        bindWechat();
        bridge(main).gettaskdetail();
        host.run(() -> false, 300);
        assertTrue("nothing opens", host.last() == main);
    }

    @Test
    public void getshangjinReturnsTheServersStatus() throws Exception {
        MainActivity main = startMain();
        bridge(main).getshangjin();
        assertEquals("javascript:returnshangjin(\"0\")", awaitJs(main, "javascript:returnshangjin("));
        user().balance = 2;
        bridge(main).getshangjin();
        // awaitJs would return at once here, because the earlier "0" answer already starts with
        // the prefix; the wait is on "1" instead.
        host.run(() -> lastJs(main).contains("\"1\""), 3000);
        assertEquals("javascript:returnshangjin(\"1\")", lastJs(main));
    }

    @Test
    public void withdrawalsReachTheServerByType() throws Exception {
        MainActivity main = startMain();
        bindWechat();
        StubServer.User user = user();
        // The first two withdrawals take the balance from 1.80 to 0.50, and the third takes the
        // rest. The event's middle field is 0 for the task withdrawal and 1 for the newbie one.
        user.balance = 1.80;
        JsBridge bridge = bridge(main);
        bridge.gettaskreward("alipay@example.com", "张三");
        host.run(() -> user.events.contains("withdraw:0:alipay@example.com"), 3000);
        bridge.getnewbiereward("alipay@example.com", "张三");
        host.run(() -> user.events.contains("withdraw:1:alipay@example.com"), 3000);
        assertEquals(0.50, user.balance, 1e-9);
        bridge.getshangjinreward("alipay@example.com", "张三");
        assertEquals("javascript:returnshangjinwithdraw(\"1\",\"\")", awaitJs(main, "javascript:returnshangjinwithdraw("));
        assertEquals(0, user.balance, 1e-9);
        assertEquals("提现成功，请到支付宝账单查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedWithdrawalsShowTheServersMessage() throws Exception {
        MainActivity main = startMain();
        bindWechat();
        bridge(main).getshangjinreward("", "张三");
        assertEquals("javascript:returnshangjinwithdraw(\"0\",\"请填写支付宝账号和真实姓名\")", awaitJs(main, "javascript:returnshangjinwithdraw("));
        bridge(main).gettaskreward("alipay@example.com", "张三");
        // Waiting for this exact text keeps a toast from an earlier step from ending the wait.
        host.run(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(StubServer.NEWBIE_BALANCE, user().balance, 1e-9);
    }

    @Test
    public void accountCallsOpenWechatLoginWhileUnbound() throws Exception {
        MainActivity main = startMain();
        // Counting calls before the bridge call shows that the unbound account sends no request
        // while WeChat login opens.
        int calls = host.server.calls.size();
        bridge(main).gettaskreward("alipay@example.com", "张三");
        assertTrue(host.run(() -> host.last() instanceof WXLoginActivity, 2000));
        assertEquals("nothing sent", calls, host.server.calls.size());
    }

    @Test
    public void gameActCountsForTheUserOnlyWhenLoggedIn() throws Exception {
        MainActivity main = startMain();
        StubServer.User user = user();
        // The second argument is added to the balance, here 0.25 on top of NEWBIE_BALANCE. After
        // the token is cleared, the same call must not reach this user, whose count stays at 1.
        bridge(main).GameAct("3", "0.25");
        host.run(() -> user.gameActs == 1, 3000);
        assertEquals(StubServer.NEWBIE_BALANCE + 0.25, user.balance, 1e-9);
        UserInfo.getUserInfo().setToken(null);
        bridge(main).GameAct("3", "0.25");
        host.run(() -> false, 300);
        assertEquals(1, user.gameActs);
    }

    @Test
    public void foreignPagesOpenOutsideTheApp() throws Exception {
        MainActivity main = startMain();
        // A link under the app's own static host stays in the WebView (false). Any other host is
        // handled outside it (true) and appears in host.others as an intent carrying that Uri.
        assertFalse(main.webViewClient.shouldOverrideUrlLoading(main.webView, "https://static.example/song/v8/rank.html"));
        assertTrue(main.webViewClient.shouldOverrideUrlLoading(main.webView, "https://elsewhere.example/pay"));
        host.run(() -> !host.others.isEmpty(), 1000);
        assertEquals(Uri.parse("https://elsewhere.example/pay"), host.others.get(0).getData());
    }

    @Test
    public void backOnTheFirstPageLeavesIt() throws Exception {
        MainActivity main = startMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void event4001RefreshesThePage() throws Exception {
        MainActivity main = startMain();
        // The script is checked right after post, with no host.run in between, so the refresh has
        // to happen within the post call.
        EventBus.getDefault().post(new EventBusBaseBean<>(4001, null));
        assertEquals("javascript:refreshgetRecommend()", lastJs(main));
        assertNotNull(main);
    }
}
