/*
 * Declares the server calls that BasePresenter.API implements through Retrofit: every method is a
 * form-encoded POST of its FieldMap, usually the map from BasePresenter.getMap. Each returns a
 * cold Observable of BaseResponse that sends nothing until it is subscribed, which
 * BasePresenter.addDisposable does on the io thread with an ApiCallback that checks the code.
 */
package framework.app.base;

import com.briravo.mvp.model.BdWxBean;
import com.briravo.mvp.model.CGTaskBean;
import com.briravo.mvp.model.DatiDetailBean;
import com.briravo.mvp.model.LoginBeanNew;
import com.briravo.mvp.model.SJTaskBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's server calls: each posts its map as a form.
 */
public interface ApiService {
    /**
     * Retrofit rejects a null key or a null value in a FieldMap with an exception, so callers must
     * fill every entry; getMap puts "" for a missing token for this reason.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseResponse<LoginBeanNew>> login(@FieldMap Map<String, String> map);

    /**
     * Paths have no leading slash, so Retrofit appends them to the path of AppConfig.BASE_URL,
     * which Retrofit requires to end in a slash.
     */
    @FormUrlEncoded
    @POST("api/user/bind_wechat")
    Observable<BaseResponse<BdWxBean>> getWxToken(@FieldMap Map<String, String> map);

    /**
     * Gson parses the data into a list of CGTaskBean; an answer with no data field gives onSuccess
     * null rather than an empty list.
     */
    @FormUrlEncoded
    @POST("api/task/list")
    Observable<BaseResponse<List<CGTaskBean>>> getTask(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/shangjin")
    Observable<BaseResponse<SJTaskBean>> getTaskSJ(@FieldMap Map<String, String> map);

    /**
     * Calls typed Boolean still succeed or fail by the response code in ApiCallback; the Boolean
     * value itself is never checked there.
     */
    @FormUrlEncoded
    @POST("api/user/withdraw")
    Observable<BaseResponse<Boolean>> withDraw(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/ad/tongji")
    Observable<BaseResponse<Boolean>> sendTongji(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/game/act")
    Observable<BaseResponse<Boolean>> sendGameAct(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/detail")
    Observable<BaseResponse<DatiDetailBean>> getDatiDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/answer")
    Observable<BaseResponse<Boolean>> submitAnswer(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/screenshot")
    Observable<BaseResponse<Boolean>> submitScreenshot(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/submit")
    Observable<BaseResponse<Boolean>> submitTask(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/cancel")
    Observable<BaseResponse<Boolean>> cancelTask(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/cancel_screenshot")
    Observable<BaseResponse<Boolean>> cancelScreenshotTask(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/cancel_types")
    Observable<BaseResponse<List<String>>> getCancelTypes(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/downloaded_other")
    Observable<BaseResponse<Boolean>> hasDownloadedInOther(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/open")
    Observable<BaseResponse<Boolean>> openTask(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/install")
    Observable<BaseResponse<Boolean>> installApp(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/install_daily")
    Observable<BaseResponse<Boolean>> installAppByDailyId(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/install_ad")
    Observable<BaseResponse<Boolean>> installAd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/is_down")
    Observable<BaseResponse<Boolean>> isDownTask(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/task/rob")
    Observable<BaseResponse<Boolean>> robScreenshotTask(@FieldMap Map<String, String> map);
}
