/*
 * Copies the current user's id, nickname and avatar into observable fields for data binding. It
 * does this once, when the view model is built.
 */
package app.personal.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import app.base.viewmodel.BaseViewModel
import com.garrato.kakavideo.basic.NativeUser

class PersonalInfoViewModel(application: Application) : BaseViewModel(application) {
    @JvmField
    val userId = ObservableField<String>()
    @JvmField
    val nickname = ObservableField<String>()
    @JvmField
    val avatar = ObservableField<String>()

    /**
     * These values are read only at construction, so later changes to NativeUser do not update
     * these fields.
     */
    init {

        val user = NativeUser.getInstance()
        val userInfo = user.user

        // The uid is turned into text because the field holds strings.
        userId.set(userInfo.uid.toString())

        nickname.set(userInfo.nickname)

        avatar.set(userInfo.avatar)
    }
}
