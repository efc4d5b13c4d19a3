/*
 * Binds one goods entry from the VIP scheme to a list item through the observable bean field. When
 * buyCommand is dispatched, it passes the entry's android_product_id to the parent view model's
 * selectProduct. A null entry or null product ID does nothing.
 */
package app.video.ui.vipdialog

import androidx.databinding.ObservableField
import com.garrato.kakavideo.bean.VipSchemeBean
import com.garrato.kakavideo.video.dialog.VipPriceViewModel
import app.base.callback.Action
import app.base.callback.Dispatcher
import app.base.viewmodel.ViewModelHolder

class SkuItemViewModel(viewModel: VipPriceViewModel, goods: VipSchemeBean.DataBean.GoodsListBean) : ViewModelHolder<VipPriceViewModel>(viewModel) {

    val selected:ObservableField<Boolean> = ObservableField()
    val bean:ObservableField<VipSchemeBean.DataBean.GoodsListBean> = ObservableField()
    val buyCommand: Dispatcher<*>

    init {
        bean.set(goods)
        buyCommand = Dispatcher<Action>(object : Action {
            override fun call() {
                bean.get()?.let {
                    it.android_product_id?.let { productId ->
                        viewModel.selectProduct(productId)
                    }
                }
            }
        })
    }
}
