/*
 * Declares Retrofit calls for VIP price plans and for checking Google purchases with the server.
 * Each call returns an Observable of a BaseResponse, so no request goes out until something
 * subscribes.
 */
package app.api

import com.garrato.base.bean.BaseResponse
import com.garrato.kakavideo.bean.OrderVerifyResponse
import com.garrato.kakavideo.bean.VipSchemeBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PayApi {

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. The whole local price list travels as one form string.
     */
    @FormUrlEncoded
    @POST("pay_info/index_v3")
    fun fetchLocalVipScheme(@Field("local_price_list_str") localPriceList: String): Observable<BaseResponse<VipSchemeBean.DataBean>>

    /**
     * 谷歌支付订单校验
     */
    @FormUrlEncoded
    @POST("/pay_google/google_verification")
    fun verifyGooglePurchase(@Field("currency") currency: String,
                             @Field("money") money: String,
                             @Field("sku") sku: String,
                             @Field("from_type") fromType: Int,
                             @Field("from_resource_id") fromResourceId: Int,
                             @Field("purchase_token") purchaseToken: String
                             ): Observable<BaseResponse<OrderVerifyResponse>>


    /**
     * There are no fields here, so this POST carries no form body.
     */
    @POST("pay_info/index_v2_5")
    fun fetchVipScheme(): Observable<BaseResponse<VipSchemeBean.DataBean>>

}
