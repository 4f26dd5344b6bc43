/*
 * onCreate sets the content, binds views, creates the presenter and registers on EventBus before
 * initView, so initView may use bound views and the presenter. onDestroy undoes these in turn: it
 * dismisses the loading dialog, unregisters, clears the presenter's running calls and unbinds the
 * views. Between each onResume and onPause, page analytics run under the name from getPageName.
 */
package frame.kit.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.briravo.mvp.model.EventBusBaseBean;
import com.csapp.jdchw.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.util.permission.PermissionRequest;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import framework.app.base.BasePresenter;
import framework.app.base.BaseView;

/**
 * A screen: its layout (under a title bar when showTitleBar()), its ButterKnife bindings, its
 * presenter and its EventBus events, then initView().
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    public P presenter;
    public Unbinder unbinder;
    public ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract P createPresenter();

    public boolean showTitleBar() {
        return false;
    }

    public String getTitleText() {
        return null;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a title bar, activity_base becomes the content and the subclass layout is inflated
        // as a child of its base_content group; the toolbar's navigation click finishes the
        // screen.
        if (showTitleBar()) {
            setContentView(R.layout.activity_base);
            Toolbar titleBar = findViewById(R.id.title_bar);
            titleBar.setTitle(getTitleText());
            titleBar.setNavigationOnClickListener(v -> finish());
            getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content));
        } else {
            setContentView(getLayoutId());
        }
        // Binding runs after the content is set, so ButterKnife finds views from either layout.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (useEventBus()) {
            // EventBus register throws when the class has no @Subscribe methods; the two empty
            // handlers below mean every subclass has some.
            EventBus.getDefault().register(this);
        }
        initView();
    }

    /**
     * Each posted EventBusBaseBean reaches both handlers on the main thread; a subclass overrides
     * whichever it needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBaseBean eventBusBean) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxEvent(EventBusBaseBean bean) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.dispatch(this, permissions, grantResults);
    }

    @Override
    public void showLoading() {
        // At most one dialog: showLoading while one is already shown does nothing, and none opens
        // once the screen is finishing.
        if (loadingDialog == null && !isFinishing()) {
            loadingDialog = ProgressDialog.show(this, null, "加载中...");
        }
    }

    @Override
    public void hideLoading() {
        // Nulling the field lets the next showLoading open a fresh dialog, and makes a second
        // hideLoading do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A subclass whose getPageName returns null is left out of page analytics, both here and
        // in onPause.
        if (getPageName() != null) MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        if (getPageName() != null) MobclickAgent.onPageEnd(getPageName());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the dialog is dismissed while the window still exists
        // and no running call reports to this screen after its views are unbound.
        hideLoading();
        EventBus.getDefault().unregister(this);
        if (presenter != null) presenter.detachView();
        unbinder.unbind();
        super.onDestroy();
    }
}
