/*
 * Sends the main screen's requests: withDraw, sendTongji, the two task loaders and sendgameact.
 * noticeVideo passes straight through to the view. Every request builds a map from getMap, goes
 * through the base presenter's api with addDisposable, and answers through an ApiCallback. The
 * task loaders hand their results to MainView, withDraw toasts its outcome, and sendTongji and
 * sendgameact ignore both outcomes.
 */
package com.briravo.mvp.presenter;

import android.util.Log;
import android.widget.Toast;

import com.briravo.application.MyApplication;
import com.briravo.mvp.model.CGTaskBean;
import com.briravo.mvp.model.SJTaskBean;
import com.briravo.mvp.view.MainView;

import framework.app.base.ApiCallback;
import framework.app.base.BasePresenter;

import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainView> {
    public MainPresenter(MainView baseView) {
        super(baseView);
    }


    public void initData() {
    }

    /**
     * type is sent as its decimal text. For type 2 only, the outcome also goes back through
     * sendSJWithDrawResult after the toast: "1" with an empty message on success, or "0" with the
     * server message on failure.
     */
    public void withDraw(final int type, final String account, final String name)
{
    if (!baseView.isVisable()) {
        baseView.showLoadingLayout();
    }
        Map<String, String> map = getMap();
        map.put("type",""+type);
        Log.i("loadjs1","acc="+account+",name="+name);
        map.put("account",account);
        map.put("name",name);

        addDisposable(api.withDraw(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {
                Toast.makeText(MyApplication.getInstance().getAppContext(), "" + msg, Toast.LENGTH_LONG).show();
                if(type==2)
                {
                    Log.i("loadjs1","0000acc="+account+",name="+name);
                    baseView.sendSJWithDrawResult("0",msg);
                }
            }
            @Override
            public void onSuccess(Boolean s) {
                Toast.makeText(MyApplication.getInstance().getAppContext(),  "提现成功，请到支付宝账单查看", Toast.LENGTH_LONG).show();
                if(type==2)
                {
                    Log.i("loadjs1","111acc="+account+",name="+name);
                    baseView.sendSJWithDrawResult("1","");
                }
            }
        });
    }

    public void sendTongji(String type,String is_watch,String is_down,String codebit)
    {
        if (!baseView.isVisable()) {
            baseView.showLoadingLayout();
        }
        Map<String, String> map = getMap();
        map.put("type", ""+type);
        // type must be non-null because equalsIgnoreCase is called on it. is_watch is sent only
        // when type equals "1", so type "2" sends just type, is_download and code_bit.
        if(type.equalsIgnoreCase("1"))
          map.put("is_watch", is_watch);
        map.put("is_download", is_down);
        map.put("code_bit", codebit);
        addDisposable(api.sendTongji(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(Boolean s) {
            }
        });
    }

    public void getTaskSJ()
    {
        Log.i("testcrash","getTaskSJ1");
        Map<String, String> map = getMap();
        Log.i("testcrash","getTaskSJ22");
        // Sends only the base map; a failure is just logged, so the view keeps whatever it showed
        // before.
        addDisposable(api.getTaskSJ(map), new ApiCallback<SJTaskBean>(baseView) {
            @Override
            public void onError(String msg) {
                Log.i("loadjs1","00msg="+msg);
            }
            @Override
            public void onSuccess(SJTaskBean bean) {
                Log.i("loadjs1","00=succ");
                baseView.showSJData(bean);
            }
        });
    }

    public void getTask() {
        Log.i("testcrash","111111111121");
        Map<String, String> map = getMap();
        // The list request is fixed to act reward_one, reward 2 and page 1, so only the first page
        // is ever requested.
        map.put("act", "reward_one");
        map.put("reward", "2");
        map.put("page", "1");
        Log.i("testcrash","111111111122");
        addDisposable(api.getTask(map), new ApiCallback<List<CGTaskBean>>(baseView) {
            @Override
            public void onError(String msg) {
                Log.i("loadjs1","00msg="+msg);
            }

            @Override
            public void onSuccess(List<CGTaskBean> bean) {
                Log.i("loadjs1","00=succ");
                baseView.showData(bean);
            }
        });
    }

    public void sendgameact(String red_num,String cash)
    {
        if (!baseView.isVisable()) {
            baseView.showLoadingLayout();
        }

        Map<String, String> map = getMap();

        // Concatenating with "" turns a null argument into the text "null" instead of throwing or
        // omitting the field.
        map.put("red_num", ""+red_num);
        map.put("cash", ""+cash);
        addDisposable(api.sendGameAct(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(Boolean s) {
            }
        });
    }

    public void noticeVideo()
    {
        // Makes no request; it only asks the view to show its video notice.
        baseView.showVideoNotice();
    }
}
