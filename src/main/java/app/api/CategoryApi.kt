package app.api

import com.garrato.base.bean.BaseResponse
import com.garrato.kakavideo.bean.AllCateData
import app.annotations.l_2

interface CategoryApi {

    @l_2("/material_cat/cat_list_v2_9")
    fun fetchCategories(): i.b.l_2<BaseResponse<AllCateData.DataBean>>
}
