/*
 * Opens the answer and screenshot task pages from a started MainActivity and drives their forms,
 * submit, cancel and install flows against the stub server. open() binds WeChat so the account
 * gate does not divert to login. It then waits until the detail has loaded or the error layout
 * shows. type() fills list rows in order, and toastAfter() reads the toast that one action
 * produces. The server's events, call log and grabbed map record what each page sent.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.briravo.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** The answer and screenshot task pages, opened from the game page, against the stub server. */
public class TaskDetailActivityTest extends AppTestBase {
    /**
     * Set by open() on every call, so after several opens it holds the latest MainActivity, the
     * one whose script the refresh checks read.
     */
    public MainActivity main;

    public <T extends TaskDetailActivity> T open(Class<T> page, String id) throws Exception {
        main = startMain();
        bindWechat();
        TaskDetailActivity.launch(main, page, id);
        host.run(() -> page.isInstance(host.last()), 2000);
        T activity = page.cast(host.last());
        // Either outcome ends the wait. The extra 100 ms lets the lists bind their rows before a
        // test reads them or types into them.
        host.run(() -> activity.detail != null || activity.net_err_lay.getVisibility() == View.VISIBLE, 3000);
        host.run(() -> false, 100);
        return activity;
    }

    public void type(RecyclerView list, String... values) {
        // Row i must be an EditText. Values fill the first values.length rows, and more values
        // than rows would fail on a null child.
        for (int i = 0; i < values.length; i++) ((EditText) list.getChildAt(i)).setText(values[i]);
    }

    public String toastAfter(Runnable action) throws Exception {
        // Resetting first keeps an older toast from ending the wait. Null comes back if the action
        // shows no toast within 3 seconds.
        ShadowToast.reset();
        action.run();
        host.run(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void answerTaskLoadsAndRightAnswersComplete() throws Exception {
        DatiTaskDetailActivity page = open(DatiTaskDetailActivity.class, "101");
        assertEquals(View.VISIBLE, page.success_lay.getVisibility());
        assertEquals("答题赚：常识小测", page.name_tv.getText().toString());
        assertEquals("+0.50元", page.rewards_tv.getText().toString());
        assertEquals("答题", page.tv_tag.getText().toString());
        // Task 101 has two questions and one parameter row, whose hint is the nickname prompt.
        assertEquals(2, page.recycleView.getChildCount());
        assertEquals("游戏昵称", ((EditText) page.recycleViewParm.getChildAt(0)).getHint().toString());

        type(page.recycleView, "北京", "12");
        type(page.recycleViewParm, "小明");
        // Correct answers plus a nickname complete the task, credit 0.50 and close the page, and
        // the game page is told to refresh.
        assertEquals("任务完成，获得0.50元", toastAfter(page.post_btn::performClick));
        assertTrue(page.isFinishing());
        assertEquals(StubServer.NEWBIE_BALANCE + 0.50, user().balance, 1e-9);
        assertEquals("the game page refreshes", "javascript:refreshgetRecommend()", lastJs(main));
    }

    @Test
    public void wrongOrEmptyAnswersShowTheServersMessage() throws Exception {
        DatiTaskDetailActivity page = open(DatiTaskDetailActivity.class, "101");
        type(page.recycleViewParm, "小明");
        // Messages come in checking order: a missing answer first, then a wrong answer, then an
        // empty nickname. The page stays open throughout.
        assertEquals("请回答第1题", toastAfter(page.post_btn::performClick));
        type(page.recycleView, "上海", "12");
        assertEquals("第1题答案错误", toastAfter(page.post_btn::performClick));
        type(page.recycleView, "北京", "12");
        type(page.recycleViewParm, "");
        assertEquals("请填写游戏昵称", toastAfter(page.post_btn::performClick));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void taskWithoutQuestionsIsSubmittedAndRewarded() throws Exception {
        DatiTaskDetailActivity page = open(DatiTaskDetailActivity.class, "102");
        StubServer.User user = user();
        // Task 102 has no questions. Loading it asks the server about its download state, and
        // submitting it records a trial event and credits 0.30.
        assertTrue("asked whether it was downloaded", host.server.calls.stream().anyMatch(c -> "/api/task/is_down".equals(c.get("path"))));
        page.post_btn.performClick();
        assertTrue(host.run(() -> user.events.contains("gdt:102:trial"), 3000));
        assertEquals(StubServer.NEWBIE_BALANCE + 0.30, user.balance, 1e-9);
        host.run(() -> "奖励已发放".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("奖励已发放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorShowsTheErrorLayoutAndRetryLoads() throws Exception {
        main = startMain();
        host.server.stop();
        DatiTaskDetailActivity.launch(main, "101");
        host.run(() -> host.last() instanceof DatiTaskDetailActivity, 2000);
        DatiTaskDetailActivity page = (DatiTaskDetailActivity) host.last();
        host.run(() -> page.net_err_lay.getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.GONE, page.success_lay.getVisibility());
        StubServer server = StubServer.start(Integer.getInteger("http.proxyPort"));
        // The new server knows no users, so the current token is mapped to a fresh user before the
        // retry.
        server.usersByToken.put(com.briravo.mvp.model.UserInfo.getUserInfo().getToken(), new StubServer.User());
        page.fail_btn.performClick();
        assertTrue(host.run(() -> page.success_lay.getVisibility() == View.VISIBLE, 3000));
        assertEquals("答题赚：常识小测", page.name_tv.getText().toString());
    }

    @Test
    public void screenshotTaskIsGrabbedThenUploaded() throws Exception {
        ScreenshotTaskDetailActivity page = open(ScreenshotTaskDetailActivity.class, "201");
        StubServer.User user = user();
        type(page.recycleViewParm, "13800000000");
        page.post_btn.performClick();
        // The grab is a server call made before the image picker opens; the 200 ms run lets the
        // picker start before its intent is read.
        host.run(() -> host.server.grabbed.get("201") == user, 3000);
        host.run(() -> false, 200);
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File image = File.createTempFile("shot", ".png");
        // Any small file will do. It is returned as the picker's result by file Uri, and that
        // result triggers the upload.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(host.run(() -> user.events.contains("screenshot:201"), 3000));
        host.run(page::isFinishing, 2000);
        assertEquals("截图已提交，等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenshotTaskTakenByAnotherIsRefused() throws Exception {
        ScreenshotTaskDetailActivity page = open(ScreenshotTaskDetailActivity.class, "201");
        // With another user already holding task 201, the grab is refused with the server's
        // message.
        host.server.grabbed.put("201", new StubServer.User());
        assertEquals("任务已被抢完", toastAfter(page.post_btn::performClick));
    }

    public void giveUp(TaskDetailActivity page) throws Exception {
        page.btn_head_layout_right.performClick();
        host.run(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 3000);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Four cancel reasons are offered; picking the second one closes the page with a toast.
        assertEquals(4, reasons.getListView().getAdapter().getCount());
        shadowOf(reasons).clickOnItem(1);
        host.run(page::isFinishing, 3000);
        assertTrue(page.isFinishing());
        assertEquals("已放弃该任务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givingUpCancelsByTaskByDailyIdAndScreenshot() throws Exception {
        // Task 101 is cancelled by ad_id with the picked reason and then counts as done. Task 102
        // is cancelled by its daily id, and cancelling the screenshot task refreshes the game
        // page.
        giveUp(open(DatiTaskDetailActivity.class, "101"));
        assertTrue(user().done.contains("101"));
        assertTrue(host.server.calls.stream().anyMatch(c -> "不想做了".equals(c.get("cancel_reason")) && "101".equals(c.get("ad_id"))));

        // Closing the host between rounds lets each open() start the app afresh, which also
        // replaces main.
        host.close();
        giveUp(open(DatiTaskDetailActivity.class, "102"));
        assertTrue(host.server.calls.stream().anyMatch(c -> "9102".equals(c.get("daily_id"))));

        host.close();
        giveUp(open(ScreenshotTaskDetailActivity.class, "201"));
        assertEquals("javascript:refreshgetRecommend()", lastJs(main));
    }

    @Test
    public void installedAppIsOpenedAndReported() throws Exception {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.trialpark";
        launcher.activityInfo.name = "com.example.trialpark.Main";
        // Registering a launcher activity for the package makes the trial app count as installed.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.trialpark"), launcher);
        DatiTaskDetailActivity page = open(DatiTaskDetailActivity.class, "102");
        StubServer.User user = user();
        // Loading the page reports the install, and the download button then switches to its open
        // label.
        host.run(() -> user.events.contains("downloaded_other:102"), 3000);
        host.run(() -> "打开".contentEquals(page.download_btn.getText()), 1000);
        assertEquals("打开", page.download_btn.getText().toString());
        // Clicking it reports the open and launches that package's launcher activity, which
        // appears last in host.others.
        page.download_btn.performClick();
        assertTrue(host.run(() -> user.events.contains("open:102"), 3000));
        assertEquals("com.example.trialpark", host.others.get(host.others.size() - 1).getComponent().getPackageName());
    }
}
