/*
 * Retrofit endpoint that posts with no body to the app settings path and emits the wrapped
 * settings response.
 */
package app.api;

import com.garrato.base.bean.BaseResponse;
import com.garrato.kakavideo.bean.CheckBean;

import io.reactivex.Observable;
import retrofit2.http.POST;

public interface SettingApi {

    /**
     * APP配置
     */
    @POST("/app/setting")
    Observable<BaseResponse<CheckBean>> fetchAppSetting();

}
