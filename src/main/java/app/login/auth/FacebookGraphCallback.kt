package app.login.auth

import com.facebook.GraphResponse
import com.garrato.kakavideo.bean.FBLoginBean
import com.garrato.kakavideo.bean.LoginParams
import com.garrato.kakavideo.ui.login.LoginAct
import h.c.i_2
import org.json.JSONObject

class FacebookGraphCallback(val loginActivity: LoginAct) : i_2.e_2 {
    override fun a(jsonObject: JSONObject?, response: GraphResponse?) {
        if (jsonObject != null) {
            loginActivity.logger.a(jsonObject.toString())
            loginActivity.logger.a(response.toString())
            val fbLoginBean = h.f.d.i_2().e(jsonObject.toString(), FBLoginBean::class.java)
            fbLoginBean?.run {
                val params = LoginParams(facebook_id = id, google_id = null,
                        nickname = name, countryCode = loginActivity.getCountryCode(),
                        avatar = picture.data.url)
                loginActivity.viewModel.login(params)
            }
        }
    }
}
