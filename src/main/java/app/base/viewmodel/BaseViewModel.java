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
import com.garrato.base.bean.BaseResponse;
import com.garrato.base.tools.Logcat;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableObserveOn;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import q.c0;
import q.d0;
import q.y;

import retrofit2.HttpException;

public class BaseViewModel extends e.q.a {

    public Logcat logger = new Logcat(getClass().getSimpleName());
    public d0 retrofit;
    public i.b.v.a disposables;
    public BaseViewModel.UiLiveData uiState;

    public BaseViewModel(Application application) {
        super(application);
    }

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

    public void logError(int id, Object result, String msg){
        Logcat logger = this.logger;
        String message = "id:"+id+", "+result+", "+msg;
        if (logger.enabled && Logcat.LogLevel.INFO.level >= Logcat.currentLevel.ordinal()) {
            StringBuilder builder = new StringBuilder("").append(TextUtils.isEmpty(message) ? "null message" : message);
            Log.e(logger.tag, h.f.b.e.d.o.o_2.P0(builder.toString(), 1073741823, "...", 300));
        }
    }

    public void execute(i.b.l_2<?> observable, final int id) {
        // Subscribe on a background scheduler, deliver results on the main thread
        i.b.q_2 subscribeScheduler = i.b.b0.a.b;
        i.b.y.b.a.b(subscribeScheduler, "scheduler is null");
        ObservableSubscribeOn subscribeOn = new ObservableSubscribeOn<>(observable, subscribeScheduler);
        i.b.q_2 observeScheduler = i.b.u.b.a.a();
        int bufferSize = i.b.e_2.a_4;
        i.b.y.b.a.b(observeScheduler, "scheduler is null");
        i.b.y.b.a.c(bufferSize, "bufferSize");

        i.b.v.b disposable = new ObservableObserveOn<>(subscribeOn, observeScheduler, false, bufferSize)
                .f(
                        o -> handleError(this, id, o),
                        error -> {
                            Throwable throwable = (Throwable) error;
                            throwable.printStackTrace();
                            handleError(this, id, throwable);
                        }, Functions.c, Functions.d);

        if (disposables == null)
            disposables = new i.b.v.a();
        disposables.b(disposable);
    }

    public <T> T createService(final Class<T> clazz) {
        if (retrofit == null) {
            RetrofitManager manager = RetrofitManager.getInstance();
            String baseUrl = manager.baseUrl;
            if (baseUrl == null) {
                throw new InvalidParameterException("baseUrl is not set before request!");
            }
            d0 service;
            synchronized (manager) {
                manager.networkInterceptor = null;
                manager.appInterceptor = null;
                /* 初始化 client */
                if (manager.okHttpClient == null)
                    manager.okHttpClient = manager.createCache();

                d0 cached = manager.services.get(baseUrl);

                // One Retrofit instance per base URL; reuse it with the current client
                if (manager.services.get(baseUrl) == null) {
                    d0.a builder = new d0.a();
                    builder.a(baseUrl);
                    builder.b = Objects.requireNonNull(Objects.requireNonNull(manager.okHttpClient, "client == null"),
                            "factory == null");
                    h.f.d.i_2 gson = new h.f.d.i_2();
                    q.j0.a.a converterFactory = new q.j0.a.a(gson);
                    builder.d.add(Objects.requireNonNull(converterFactory, "factory == null"));
                    q.i0.a.g_2 callAdapterFactory = new q.i0.a.g_2(null, false);
                    builder.e.add(Objects.requireNonNull(callAdapterFactory, "factory == null"));
                    service = builder.b();
                    manager.services.put(baseUrl, service);
                } else {
                    d0.a builder = new d0.a(cached);
                    builder.b = Objects.requireNonNull(Objects.requireNonNull(manager.okHttpClient, "client == null"),
                            "factory == null");
                    service = builder.b();
                }
            }
            retrofit = service;
        }
        d0 service = retrofit;

        // Validate the service interface before proxying it
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
        check.add(clazz);
        while (!check.isEmpty()) {
            Class<?> candidate = check.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != clazz) {
                    message.append(" which is an interface of ");
                    message.append(clazz.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(check, candidate.getInterfaces());
        }
        if (service.g) {
            y platform = y.b;
            for (Method method : clazz.getDeclaredMethods()) {
                if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    service.b(method);
                }
            }
        }
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new c0(service, clazz));
    }

    public BaseViewModel.UiLiveData getUiState(){
        if (uiState == null)
            uiState = new BaseViewModel.UiLiveData();
        return uiState;
    }

    public void navigate(final Class<?> clazz, final Bundle bundle){
        Map<String, Object> args = new HashMap<>();
        args.put("CLASS", clazz);
        if (bundle != null)
            args.put("BUNDLE", bundle);
        uiState.dataEvent.h(args);
    }


    // Dispose all pending requests
    @Override
    public void a() {
        i.b.v.a disposables = this.disposables;
        if (disposables != null && !disposables.b_3) {
            i.b.y.i.b<i.b.v.b> set;
            synchronized (disposables) {
                if (disposables.b_3) {
                    return;
                }
                set = disposables.a_4;
                disposables.a_4 = null;
            }
            disposables.d(set);
        }
    }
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
