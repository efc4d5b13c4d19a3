package unnamed;

import android.os.RemoteException;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.video.VideoPagerActivity;

import h.f.b.e.g.a.xg;
import h.f.b.e.a.x.b;

import app.media.ConfirmCallback;
import app.media.ToastUtils;

import j.q.b.o_2;

public final class RewardAdAction implements ConfirmCallback {
    public final int kind;
    public final Object target;

    public RewardAdAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // app.media.ConfirmCallback
    public final void onConfirm() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            VideoPagerActivity.openPriceDialog((VideoPagerActivity)this.target);
            return;
        }
        b rewardedAd = ((VideoPagerActivity)this.target).mRewardeVideoAd;
        if (rewardedAd == null) {
            o_2.j("mRewardeVideoAd");
            throw null;
        }
        xg checkedAd = (xg) rewardedAd;
        boolean isLoaded = false;
        synchronized (checkedAd.c) {
            if (checkedAd.a != null) {
                try {
                    // keeps the RemoteException catch below valid
                    if (false) {
                        throw (RemoteException) null;
                    }
                    isLoaded = checkedAd.a.l0();
                } catch (RemoteException e) {
                    h.f.b.e.d.o.o_2.J3("#007 Could not call remote method.", e);
                }
            }
        }
        if (isLoaded) {
            b adToShow = ((VideoPagerActivity)this.target).mRewardeVideoAd;
            if (adToShow == null) {
                o_2.j("mRewardeVideoAd");
                throw null;
            }
            xg shownAd = (xg) adToShow;
            synchronized (shownAd.c) {
                if (shownAd.a != null) {
                    try {
                        // keeps the RemoteException catch below valid
                        if (false) {
                            throw (RemoteException) null;
                        }
                        shownAd.a.N();
                    } catch (RemoteException e) {
                        h.f.b.e.d.o.o_2.J3("#007 Could not call remote method.", e);
                    }
                }
            }
        } else {
            ((VideoPagerActivity)this.target).showPriceDialog();
            ToastUtils.showToast(((VideoPagerActivity)this.target).getString(R.string.fail_to_load_ad_get_premium));
        }
    }
}
