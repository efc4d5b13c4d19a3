/*
 * A clickable text span that opens the service agreement page through the login view model. It
 * draws the span in a fixed blue with no underline.
 */
package app.login.auth

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.image.HelpUrls
import com.garrato.kakavideo.ui.login.LoginViewModel

class ServiceAgreementSpan(val viewModel: LoginViewModel,
                           val text: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Passes this span's text along with the agreement URL.
        viewModel.openWebview(widget, text, HelpUrls.serviceAgreementUrl)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The default draw state is applied first, so the colour and underline settings below
        // override it.
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#5070B0");//设置文字颜色
        // 去掉下划线
        ds.isUnderlineText = false;
    }
}
