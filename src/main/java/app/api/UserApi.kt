/*
 * Declares Retrofit calls for third-party login, the user profile and the VIP center page. Each
 * returns an Observable wrapping a BaseResponse.
 */
package app.api

import com.garrato.base.bean.BaseResponse
import com.garrato.kakavideo.bean.LoginResponse
import com.garrato.kakavideo.bean.UserInfoResponse
import com.garrato.kakavideo.bean.VipPageBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserApi {

    /**
     * Every field is nullable, and Retrofit leaves out a form field whose value is null. A Google
     * login can therefore send facebook_id as null, and it is omitted from the body.
     */
    @FormUrlEncoded
    @POST("/user/login_third")
    fun loginWithThirdParty(
        @Field("facebook_id") facebookId: String?,
        @Field("google_id") googleId: String?,
        @Field("nickname") nickname: String?,
        @Field("country_code") countryCode: String?,
        @Field("avatar") avatar: String?): Observable<BaseResponse<LoginResponse>>


    /**
     * This takes no arguments, so the server must tell which user is asking from something other
     * than the body.
     */
    @POST("/user/info")
    fun fetchUserInfo(): Observable<BaseResponse<UserInfoResponse>>

    @POST("/vip_center/index")
    fun fetchVipCenter(): Observable<BaseResponse<VipPageBean>>
}
