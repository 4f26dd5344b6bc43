/*
 * The shared page for a task's detail. initView reads the id, wires the buttons and asks the
 * presenter to load. showDataDetail keeps the detail, fills the views and both field lists, and,
 * for a task with an app, checks whether it was already downloaded or installed. Posting, giving
 * up and install reporting differ by task type and are abstract hooks; subclasses drive the
 * presenter from them, and the presenter answers through the DatiDetailView callbacks. On
 * completion, these callbacks post event 4001 with the id and close the page.
 */
package com.briravo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briravo.mvp.model.DatiDetailBean;
import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.presenter.DatiDetailPresenter;
import com.briravo.mvp.view.DatiDetailView;
import com.briravo.ui.customview.CountDownTextView;
import com.briravo.ui.customview.ExpandTextView;
import com.briravo.ui.customview.NoScrollview;
import com.briravo.widget.KeyboardLayout;
import com.csapp.jdchw.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.util.ToastUtil;
import frame.kit.base.BaseActivity;
import shared.app.util.EventBusHelper;
import shared.download.core.DownloadManager;

/**
 * What the answer-task and screenshot-task pages share: one layout, loading the task, the
 * extra fields, giving up, and downloading the task's app.
 */
public abstract class TaskDetailActivity extends BaseActivity<DatiDetailPresenter> implements DatiDetailView {
    public Toolbar toolbar;
    public View loadingView;
    public View net_err_lay;
    public View fail_btn;
    public View success_lay;
    public SmartRefreshLayout smartRefreshLayout;
    public ViewGroup layout_container;
    public ImageView icon_iv;
    public CountDownTextView task_remain_tv;
    public RecyclerView recycleView;
    public TextView btn_head_layout_right;
    public TextView name_tv;
    public TextView rewards_tv;
    public ExpandTextView expandable_text;
    public LinearLayout linear_play_exp;
    public TextView download_btn;
    public CountDownTextView post_btn;
    public View layout_extra_param;
    public RatingBar ratingBar;
    public FrameLayout linear_teaching;
    public TextView tv_tag;
    public RecyclerView recycleViewParm;
    public LinearLayout layout_top;
    public NoScrollview scrollView;
    public TextView tv_redownload;
    public KeyboardLayout keyBoard;
    public LinearLayout bannerContainer;

    /**
     * The task id from the launching intent; every presenter call uses it.
     */
    public String id;
    /**
     * Null until showDataDetail runs. Both subclasses' onPost return early while it is null, and
     * the cancel, download and install handlers expect it to be set.
     */
    public DatiDetailBean detail;
    /**
     * Holds the answers to the task's questions, one field per question.
     */
    public final FieldAdapter questionAdapter = new FieldAdapter();
    /**
     * Holds the extra fields named by extra_keys, in the same order, so each value lines up with
     * its key by index.
     */
    public final FieldAdapter paramAdapter = new FieldAdapter();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the application;
     * initView reads the id back from the "id" extra.
     */
    public static void launch(Context context, Class<? extends TaskDetailActivity> page, String id) {
        Intent launcher = new Intent(context, page);
        launcher.putExtra("id", id);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcher);
    }

    /**
     * Run by the post button; each task type submits in its own way.
     */
    public abstract void onPost();

    /**
     * Receives the chosen reason's row index as a string, plus its text.
     */
    public abstract void cancel(String cancelType, String reason);

    /**
     * Run once a downloaded app's install screen has been opened.
     */
    public abstract void reportInstall();

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    public DatiDetailPresenter createPresenter() {
        return new DatiDetailPresenter(this);
    }

    @Override
    public void initView() {
        // Read before any presenter call, so initData and every later call carry the id.
        id = getIntent().getStringExtra("id");
        toolbar.setNavigationOnClickListener(v -> finish());
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(questionAdapter);
        recycleViewParm.setLayoutManager(new LinearLayoutManager(this));
        recycleViewParm.setAdapter(paramAdapter);
        // The error layout's retry button reloads the detail.
        fail_btn.setOnClickListener(v -> presenter.initData(id));
        btn_head_layout_right.setOnClickListener(v -> presenter.cancelType());
        post_btn.setOnClickListener(v -> onPost());
        download_btn.setOnClickListener(v -> onDownload());
        // Redownload always downloads, even when the app is installed, unlike the main download
        // button.
        tv_redownload.setOnClickListener(v -> startDownload());
        presenter.initData(id);
    }

    @Override
    public void showLoadingLayout() {
        showLayout(loadingView);
    }

    @Override
    public void showErrorLayout() {
        showLayout(net_err_lay);
    }

    @Override
    public void showSuccessLayout() {
        showLayout(success_lay);
    }

    /**
     * Exactly one of the loading, error and content layouts is visible at a time.
     */
    public void showLayout(View shown) {
        for (View layout : new View[]{loadingView, net_err_lay, success_lay}) {
            layout.setVisibility(layout == shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isVisable() {
        // Reports the page as visible only while the content layout shows.
        return success_lay.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showDataDetail(DatiDetailBean detail) {
        this.detail = detail;
        name_tv.setText(detail.name);
        // For example, reward "1.5" shows as "+1.5元".
        rewards_tv.setText("+" + detail.reward + "元");
        expandable_text.setText(detail.description);
        tv_tag.setText(detail.tag);
        // Setting new labels also resets every typed value to an empty string.
        questionAdapter.setLabels(detail.questions);
        List<String> names = new ArrayList<>();
        if (detail.extra_keys != null) {
            // Only the names are shown; the key list itself goes with the values at submit time.
            for (DatiDetailBean.extra_keys key : detail.extra_keys) names.add(key.name);
        }
        paramAdapter.setLabels(names);
        // The extra-field section is hidden when the task has no extra keys.
        layout_extra_param.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        boolean hasApp = !TextUtils.isEmpty(detail.download_url);
        download_btn.setVisibility(hasApp ? View.VISIBLE : View.GONE);
        tv_redownload.setVisibility(hasApp ? View.VISIBLE : View.GONE);
        if (hasApp) {
            // Both presenter checks run only for tasks with a download URL, and the second only
            // when the package is already installed, as found by its launch intent.
            presenter.isDownTask(id);
            if (launchIntent() != null) presenter.appHasDownInOther(id);
        }
    }

    public Intent launchIntent() {
        // Null when the task names no package, or when the package has no launchable activity on
        // this device.
        return TextUtils.isEmpty(detail.package_name) ? null : getPackageManager().getLaunchIntentForPackage(detail.package_name);
    }

    public void onDownload() {
        Intent app = launchIntent();
        // An installed app is opened and reported as opened; otherwise its APK is downloaded.
        if (app != null) {
            startActivity(app);
            presenter.openTask(id);
        } else {
            startDownload();
        }
    }

    /** Downloads the task's app from the start, then offers its install and reports it. */
    public void startDownload() {
        download_btn.setText("下载中...");
        // The callback receives the downloaded file; the installer gets it through a FileProvider
        // content URI and a read grant, not a raw file path.
        DownloadManager.getInstance().download(this, detail.download_url, id, file -> {
            download_btn.setText("安装");
            // The authority is the package name plus ".fileprovider"; FileProvider throws unless a
            // provider with that authority is declared.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            // The install is reported as soon as the installer opens, before the user has finished
            // installing.
            reportInstall();
        });
    }

    public List<String> extraValues() {
        // Returns the adapter's live list, so later typing changes what a caller holds.
        return paramAdapter.values;
    }

    @Override
    public void showCancelType(List<String> types) {
        // which is the row index, so picking the second reason sends "1" along with that reason's
        // text.
        new AlertDialog.Builder(this)
                .setTitle("放弃原因")
                .setItems(types.toArray(new String[0]), (dialog, which) -> cancel(String.valueOf(which), types.get(which)))
                .show();
    }

    public void refreshGamePage() {
        // Posts event code 4001 on EventBus, carrying this task's id to other pages.
        EventBusHelper.post(new EventBusBaseBean<>(4001, id));
    }

    @Override
    public void showCancelSuccess() {
        ToastUtil.show("已放弃该任务");
        refreshGamePage();
        finish();
    }

    @Override
    public void showTaskSuccess(String reward) {
        ToastUtil.show("任务完成，获得" + reward + "元");
        refreshGamePage();
        // The follow-up call runs only when the detail has an extra value; the page closes without
        // waiting for gdtSuccess.
        if (!TextUtils.isEmpty(detail.extra)) presenter.gdt(detail.extra, id);
        finish();
    }

    @Override
    public void showHasDownSuccess() {
        download_btn.setText("打开");
    }

    @Override
    public void showSuccess() {
        ToastUtil.show("已记录");
    }

    @Override
    public void downloadSuccess() {
        ToastUtil.show("安装已记录");
    }

    @Override
    public void gdtSuccess() {
        ToastUtil.show("奖励已发放");
    }

    @Override
    public void showRobSuccess() {
        // Request code 1 links the picked image to onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    public void showRobFaild(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picked image for request 1 goes on; cancelling the picker does nothing.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) return;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads the whole image into memory in 8 KB chunks before encoding it.
            for (int n; (n = in.read(buffer)) != -1; ) image.write(buffer, 0, n);
            // The image is sent as Base64 without line breaks, together with the extra field
            // values and their keys.
            presenter.submitScreenshot(id, detail.rule_id, extraValues(), detail.extra_keys,
                    Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP), null, null);
        } catch (Exception e) {
            // Any failure to open or read the image, including a null stream, ends in this one
            // toast.
            ToastUtil.show("图片读取失败");
        }
    }

    @Override
    public void uploadSuccess() {
        ToastUtil.show("截图已提交，等待审核");
        refreshGamePage();
        finish();
    }

    /** One text field a row; what is typed is kept in values, in the rows' order. */
    public static class FieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * labels sets the row count; after setLabels, values always has the same size.
         */
        public List<String> labels = new ArrayList<>();
        public List<String> values = new ArrayList<>();

        public void setLabels(List<String> labels) {
            this.labels = labels == null ? new ArrayList<>() : labels;
            // Each value starts empty, so three labels give ["", "", ""].
            values = new ArrayList<>(Collections.nCopies(this.labels.size(), ""));
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            EditText field = new EditText(parent.getContext());
            field.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(field) {
            };
            // The watcher is added once per view, not on each bind, and writes to whichever row
            // the holder shows at that moment.
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION occurs while the holder is detached or its row is being changed;
                    // the edit is then dropped.
                    if (position != RecyclerView.NO_POSITION) values.set(position, s.toString());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EditText field = (EditText) holder.itemView;
            field.setHint(labels.get(position));
            // Restoring the stored value on each bind keeps typed text with its row when views are
            // recycled.
            field.setText(values.get(position));
        }

        @Override
        public int getItemCount() {
            // Rows follow labels, so an empty or null question list gives no rows.
            return labels.size();
        }
    }
}
