package app.api

import com.garrato.base.bean.BaseResponse
import com.garrato.kakavideo.bean.LoginResponse
import com.garrato.kakavideo.bean.UserInfoResponse
import com.garrato.kakavideo.bean.VipPageBean
import app.annotations.b
import app.annotations.d_2
import app.annotations.l_2

interface UserApi {

    @d_2
    @l_2("/user/login_third")
    fun loginWithThirdParty(
        @b("facebook_id") facebookId: String,
        @b("google_id") googleId: String,
        @b("nickname") nickname: String,
        @b("country_code ") countryCode: String,
        @b("avatar") avatar: String): i.b.l_2<BaseResponse<LoginResponse>>


    @l_2("/user/info")
    fun fetchUserInfo(): i.b.l_2<BaseResponse<UserInfoResponse>>

    @l_2("/vip_center/index")
    fun fetchVipCenter(): i.b.l_2<BaseResponse<VipPageBean>>
}
