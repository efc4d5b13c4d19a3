/*
 * Declares one Retrofit POST call with no parameters that returns category data wrapped in
 * BaseResponse as an Observable.
 */
package app.api

import com.garrato.base.bean.BaseResponse
import com.garrato.kakavideo.bean.AllCateData
import io.reactivex.Observable
import retrofit2.http.POST

interface CategoryApi {

    @POST("/material_cat/cat_list_v2_9")
    fun fetchCategories(): Observable<BaseResponse<AllCateData.DataBean>>
}
