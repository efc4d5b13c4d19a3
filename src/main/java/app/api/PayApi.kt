package app.api

import com.garrato.base.bean.BaseResponse
import com.garrato.kakavideo.bean.OrderVerifyResponse
import com.garrato.kakavideo.bean.VipSchemeBean
import app.annotations.b
import app.annotations.d_2
import app.annotations.l_2

interface PayApi {

    @d_2
    @l_2("pay_info/index_v3")
    fun fetchLocalVipScheme(@b("local_price_list_str") localPriceList: String): i.b.l_2<BaseResponse<VipSchemeBean.DataBean>>

    /**
     * 谷歌支付订单校验
     */
    @d_2
    @l_2("/pay_google/google_verification")
    fun verifyGooglePurchase(@b("currency") currency: String,
                             @b("money") money: String,
                             @b("sku") sku: String,
                             @b("from_type") fromType: Int,
                             @b("from_resource_id") fromResourceId: Int,
                             @b("purchase_token") purchaseToken: String
                             ): i.b.l_2<BaseResponse<OrderVerifyResponse>>


    @l_2("pay_info/index_v2_5")
    fun fetchVipScheme(): i.b.l_2<BaseResponse<VipSchemeBean.DataBean>>

}
