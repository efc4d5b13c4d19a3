/*
 * Handles clicks on one page's play or favorite button, picked by mode (1 for play, 0 for
 * favorite), for the page at pageIndex in the adapter's activity. Play hides the page's play icon,
 * shows its progress bar and video view, and starts the video. Favorite sends a logged-out user to
 * LoginAct. Otherwise it posts an add or delete favorite request, chosen by the material's
 * favorite status, with a FavoriteResponseHandler tied to that page's like icon. pageIndex must be
 * a valid index into the activity's playIcons, progressBars, videoViews and likeIcons lists.
 */
package com.garrato.kakavideo.video

import android.content.Intent
import android.view.View
import com.garrato.kakavideo.basic.NativeUser
import app.media.ToastUtils
import com.garrato.kakavideo.ui.login.LoginAct

class PlayFavoriteClickListener(val mode: Int, val pageIndex: Int, val owner: VideoPagerActivity.VideoPageAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            PLAY_BUTTON -> {
                val activity = owner.activity
                activity.playIcons[pageIndex].visibility = View.GONE
                activity.progressBars[pageIndex].visibility = View.VISIBLE
                activity.videoViews[pageIndex].visibility = View.VISIBLE
                activity.videoViews[pageIndex].start()
            }
            FAVORITE_BUTTON -> {
                val user = NativeUser.getInstance()
                if (!user.isLogin()) {
                    val intent = Intent(owner.activity, LoginAct::class.java)
                    owner.activity.startActivity(intent)
                } else {
                    val dataBean = owner.activity.videoDetail
                    // A missing detail or a non-zero code means the video data is not usable, so
                    // the user only sees a toast.
                    if (dataBean != null && dataBean.getCode() == 0) {
                        val materialInfoBean = owner.activity.videoDetail!!.getData().getMaterial_info()
                        // Status 0 adds a favorite by material id, and any other status deletes
                        // one by the material's favorite record id.
                        if (materialInfoBean.getFavorite_status() == 0) {
                            val params = com.garrato.kakavideo.support.RequestParams()
                            params.put("material_id", owner.activity.videoDetail!!.getData().getMaterial_info().getId())
                            val activity = owner.activity
                            // The handler gets 0 here and -1 in the delete branch, along with this
                            // page's like icon and the activity's current item as it stands at
                            // click time.
                            activity.httpClient.post(activity.context,
                                    com.garrato.kakavideo.basic.MyApplication.getInstance().baseUrl + "material_favorite/add",
                                    params,
                                    activity.FavoriteResponseHandler(0, activity.likeIcons[pageIndex], activity.currentItem))
                        } else {
                            val params = com.garrato.kakavideo.support.RequestParams()
                            params.put("material_favorite_id", owner.activity.videoDetail!!.getData().getMaterial_info().getMaterial_favorite_id())
                            val activity = owner.activity
                            activity.httpClient.post(activity.context,
                                    com.garrato.kakavideo.basic.MyApplication.getInstance().baseUrl + "material_favorite/delete",
                                    params,
                                    activity.FavoriteResponseHandler(-1, activity.likeIcons[pageIndex], activity.currentItem))
                        }
                    } else {
                        ToastUtils.show("数据获取失败")
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        private const val PLAY_BUTTON = 1
        private const val FAVORITE_BUTTON = 0
    }
}
