/*
 * An item view model that holds a single rolling image entry for the VIP page. It exposes the
 * entry to data binding and keeps a reference to the parent VipViewModel through ViewModelHolder.
 */
package app.vip.ui

import androidx.databinding.ObservableField
import app.base.viewmodel.ViewModelHolder
import com.garrato.kakavideo.bean.VipPageBean
import com.garrato.kakavideo.ui.vip.VipViewModel

class RollImageItemViewModel(model: VipViewModel, targetImage: VipPageBean.RollImageListBean) : ViewModelHolder<VipViewModel>(model) {
    @JvmField
    val rollImage: ObservableField<VipPageBean.RollImageListBean> = ObservableField()

    /**
     * The image is set once, when the item is built.
     */
    init {
        rollImage.set(targetImage)
    }


}
