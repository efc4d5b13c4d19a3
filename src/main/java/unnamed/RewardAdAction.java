/*
 * Runs a confirmed choice on a VideoPagerActivity target, chosen by kind. Kind 1 opens the price
 * dialog. Kind 0 shows the rewarded video ad when it has loaded; otherwise it shows the price
 * dialog with a toast saying the ad failed to load. Other kinds throw a NullPointerException.
 */
package unnamed;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.video.VideoPagerActivity;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import app.media.ConfirmCallback;
import app.media.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class RewardAdAction implements ConfirmCallback {
    public final int kind;
    public final Object target;

    public RewardAdAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // app.media.ConfirmCallback
    public final void onConfirm() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            VideoPagerActivity.openPriceDialog((VideoPagerActivity)this.target);
            return;
        }
        RewardedVideoAd rewardedAd = ((VideoPagerActivity)this.target).mRewardedVideoAd;
        // The ad must be assigned before confirmation, or an uninitialized-property exception
        // naming it is thrown.
        if (rewardedAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRewardedVideoAd");
            throw null;
        }
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else {
            ((VideoPagerActivity)this.target).showPriceDialog();
            ToastUtils.show(((VideoPagerActivity)this.target).getString(R.string.fail_to_load_ad_get_premium));
        }
    }
}
