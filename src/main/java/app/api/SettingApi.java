package app.api;

import com.garrato.base.bean.BaseResponse;
import com.garrato.kakavideo.bean.CheckBean;

import app.annotations.l_2;

public interface SettingApi {

    /**
     * APP配置
     */
    @l_2("/app/setting")
    i.b.l_2<BaseResponse<CheckBean>> fetchAppSetting();

}
