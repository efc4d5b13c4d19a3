package app.personal.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import app.base.viewmodel.BaseViewModel
import com.garrato.kakavideo.basic.NativeUser

class PersonalInfoViewModel(application: Application) : BaseViewModel(application) {
    val userId = ObservableField<String>()
    val nickname = ObservableField<String>()
    val avatar = ObservableField<String>()

    init {

        val user = NativeUser.getInstance()
        val userInfo = user.user

        userId.set(userInfo.uid.toString())

        nickname.set(userInfo.nickname)

        avatar.set(userInfo.avatar)
    }
}
