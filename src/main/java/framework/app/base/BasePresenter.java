package framework.app.base;

import com.briravo.application.MyApplication;
import com.briravo.mvp.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import app.core.config.AppConfig;
import app.core.util.OaidStore;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BasePresenter<V extends BaseView> {
    public static final ApiService API = new Retrofit.Builder()
            .baseUrl(AppConfig.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService.class);

    public V baseView;
    public ApiService api = API;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    /**
     * A new map holding the user's token and the device ids, for one request.
     */
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        String token = UserInfo.getUserInfo().getToken();
        map.put("token", token == null ? "" : token);
        map.put("imei", AppConfig.getImei());
        map.put("imsi", AppConfig.getImsi());
        map.put("android_id", AppConfig.getAndroidId());
        map.put("oaid", OaidStore.load(MyApplication.getInstance().getAppContext()));
        return map;
    }

    /**
     * Runs the call on the io thread and hands its result to the callback on the main thread.
     */
    public <T> void addDisposable(Observable<BaseResponse<T>> observable, ApiCallback<T> callback) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback));
    }

    /** Called when the screen closes: calls still running report nothing. */
    public void detachView() {
        disposables.clear();
    }
}
