/*
 * Base view model that runs Rx requests and turns each outcome into a callback. execute subscribes
 * on the io scheduler, delivers on the main thread and sends both results and errors to
 * handleError. handleError calls onSuccess for a successful BaseResponse and logError for anything
 * else. createService needs the RetrofitManager singleton to hold a base URL first. UiLiveData
 * groups one-shot events for the screen, and navigate posts through it.
 */
package app.base.viewmodel;

import android.app.Application;
import android.net.ParseException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.base.livedata.SingleLiveEvent;
import app.base.network.RetrofitManager;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import androidx.lifecycle.AndroidViewModel;

import com.garrato.base.bean.BaseResponse;
import com.garrato.kakavideo.support.Logcat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseViewModel extends AndroidViewModel {

    /**
     * Tagged with the runtime subclass's simple name, so each view model's logs carry its own tag.
     */
    public Logcat logger = new Logcat(getClass().getSimpleName());
    public Retrofit retrofit;
    public CompositeDisposable disposables;
    public BaseViewModel.UiLiveData uiState;

    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * A BaseResponse counts as success or failure by its own isSuccess, with its code passed as a
     * string. Any other object, including a plain non-response result, is matched against
     * exception types to pick a fixed message and is logged with a null result. Example: an
     * HttpException with code 404 yields 资源不存在, while 502 falls to the default 网络错误.
     */
    public static void handleError(BaseViewModel vm, int id, Object obj){
        if (obj instanceof BaseResponse){
            BaseResponse response = (BaseResponse) obj;
            if (response.isSuccess()) {
                vm.onSuccess(id, response.getData(), response.getCode()+"", response.getMsg());
                return;
            }
            vm.logError(id, response.getCode()+"", response.getMsg());
            return;
        }

        String msg;
        if (obj instanceof HttpException) {
            switch (((HttpException) obj).code()){
                case 401:msg = "操作未授权"; break;
                case 403:msg = "请求被拒绝"; break;
                case 404:msg = "资源不存在"; break;
                case 408:msg = "服务器执行超时"; break;
                case 500:msg = "服务器内部错误"; break;
                case 503:msg = "服务器不可用"; break;
                default:msg = "网络错误"; break;
            }
        }else if (obj instanceof JsonParseException ||
                obj instanceof JSONException ||
                obj instanceof ParseException ||
                obj instanceof MalformedJsonException) {
            msg = "解析错误";
        }else if (obj instanceof ConnectException) {
            msg = "连接失败";
        }else if (obj instanceof SSLException) {
            msg = "证书验证失败";
        }else if (obj instanceof ConnectTimeoutException || obj instanceof SocketTimeoutException) {
            msg = "连接超时";
        }else if (obj instanceof UnknownHostException) {
            msg = "主机地址未知";
        }else{
            msg = "未知错误";
        }
        vm.logError(id, null, msg);
    }

    public void onSuccess(int id, Object result, String status, String msg){
        // Subclasses handle successful responses
    }

    /**
     * Logs the text id:<id>, <result>, <msg> at error level, and only when the logger is enabled
     * and INFO's level value is at least the current level's ordinal. A null result or msg prints
     * as null.
     */
    public void logError(int id, Object result, String msg){
        Logcat logger = this.logger;
        String message = "id:"+id+", "+result+", "+msg;
        if (logger.enabled && Logcat.LogLevel.INFO.level >= Logcat.level.ordinal()) {
            StringBuilder builder = new StringBuilder("").append(TextUtils.isEmpty(message) ? "null message" : message);
            Log.e(logger.tag, Logcat.truncate(builder.toString(), 1073741823, "...", 300));
        }
    }

    /**
     * Errors are printed and then also routed through handleError, so the error consumer never
     * rethrows.
     */
    public void execute(Observable<?> observable, final int id) {
        // Subscribe on a background scheduler, deliver results on the main thread
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        o -> handleError(this, id, o),
                        error -> {
                            error.printStackTrace();
                            handleError(this, id, error);
                        });

        // Created on the first request; onCleared skips disposal if no request was ever made.
        if (disposables == null)
            disposables = new CompositeDisposable();
        disposables.add(disposable);
    }

    /**
     * Builds this view model's Retrofit once and reuses it for every later service. It throws
     * InvalidParameterException if the manager has no base URL yet.
     */
    public <T> T createService(final Class<T> clazz) {
        if (retrofit == null) {
            RetrofitManager manager = RetrofitManager.getInstance();
            String baseUrl = manager.baseUrl;
            if (baseUrl == null) {
                throw new InvalidParameterException("baseUrl is not set before request!");
            }
            Retrofit service;
            // Locking the manager serializes lazy client creation and access to the shared
            // services map across view models.
            synchronized (manager) {
                /* 初始化 client */
                if (manager.okHttpClient == null)
                    manager.okHttpClient = manager.createCache();

                // When a Retrofit already exists for this URL, the else branch copies it bound to
                // the manager's current client, so a client rebuilt by configure reaches view
                // models created afterwards.
                Retrofit cached = manager.services.get(baseUrl);

                // One Retrofit instance per base URL; reuse it with the current client
                if (manager.services.get(baseUrl) == null) {
                    service = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(manager.okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    manager.services.put(baseUrl, service);
                } else {
                    service = cached.newBuilder().client(manager.okHttpClient).build();
                }
            }
            // Kept per view model, so later changes to the manager's URL or client do not affect
            // this instance.
            retrofit = service;
        }
        return retrofit.create(clazz);
    }

    public BaseViewModel.UiLiveData getUiState(){
        if (uiState == null)
            uiState = new BaseViewModel.UiLiveData();
        return uiState;
    }

    /**
     * Puts the target class under CLASS and, if given, the bundle under BUNDLE. navigate reads
     * uiState.dataEvent directly, so getUiState and getDataEvent must have run first.
     */
    public void navigate(final Class<?> clazz, final Bundle bundle){
        Map<String, Object> args = new HashMap<>();
        args.put("CLASS", clazz);
        if (bundle != null)
            args.put("BUNDLE", bundle);
        uiState.dataEvent.postValue(args);
    }


    // Dispose all pending requests
    @Override
    protected void onCleared() {
        if (disposables != null) {
            disposables.dispose();
        }
    }
    /**
     * Each getter replaces a null child event with a new one and stores it, so repeated calls
     * return the same instance; messageEvent has no getter and stays null unless assigned.
     */
    public static final class UiLiveData extends SingleLiveEvent{

        public final <T> SingleLiveEvent<T> orNew(SingleLiveEvent<T> event){
            return event == null ? new SingleLiveEvent<>() : event;
        }

        public SingleLiveEvent<Void> progressEvent;
        public SingleLiveEvent<Void> getProgressEvent(){
            return progressEvent = orNew(progressEvent);
        }
        public SingleLiveEvent<Void> finishEvent;
        public SingleLiveEvent<Void> getFinishEvent(){
            return finishEvent = orNew(finishEvent);
        }
        public SingleLiveEvent<String> titleEvent;
        public SingleLiveEvent<String> getTitleEvent(){
            return titleEvent = orNew(titleEvent);
        }
        public SingleLiveEvent<Void> messageEvent;
        public SingleLiveEvent<Map<String, Object>> dataEvent;
        public SingleLiveEvent<Map<String, Object>> getDataEvent(){
            return dataEvent = orNew(dataEvent);
        }

    }
}
