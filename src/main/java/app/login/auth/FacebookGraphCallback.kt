/*
 * Turns the JSON returned by the Facebook Graph API into login parameters and passes them to the
 * login screen's view model. It fills only the Facebook id, leaving the Google id empty.
 */
package app.login.auth

import com.facebook.GraphResponse
import com.garrato.kakavideo.bean.FBLoginBean
import com.garrato.kakavideo.bean.LoginParams
import com.garrato.kakavideo.ui.login.LoginAct
import com.facebook.GraphRequest
import com.google.gson.Gson
import org.json.JSONObject

class FacebookGraphCallback(val loginActivity: LoginAct) : GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
        // A null JSON object ends the callback without logging or reporting anything.
        if (jsonObject != null) {
            loginActivity.logger.debug(jsonObject.toString())
            loginActivity.logger.debug(response.toString())
            val fbLoginBean = Gson().fromJson(jsonObject.toString(), FBLoginBean::class.java)
            // The block runs only if Gson returned an object, so a null parse result is skipped.
            fbLoginBean?.run {
                // The country code comes from the activity, not from the Facebook data.
                val params = LoginParams(facebook_id = id, google_id = null,
                        nickname = name, country_code = loginActivity.getCountryCode(),
                        avatar = picture.data.url)
                loginActivity.viewModel.login(params)
            }
        }
    }
}
