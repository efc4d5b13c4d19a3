/*
 * Tracks one of several font file downloads that share one progress bar. Each listener writes only
 * its own slot, index, in the shared progresses array, and the bar shows the sum of all slots
 * divided by the task count. A completed download registers the font and starts template editing
 * only once every slot has reached 100. Any other end cause closes the dialog, shows a failure
 * toast and deletes this task's file.
 */
package app.video.ui

import com.garrato.kakavideo.R
import com.garrato.kakavideo.bean.VideoDetailBean
import com.garrato.kakavideo.video.VideoPagerActivity
import com.garrato.kakavideo.widget.RoundProgressBar
import com.liulishuo.okdownload.core.cause.EndCause
import com.quaveren.sxve.ui.util.FontManager
import app.media.ToastUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import java.util.ArrayList

class DownloadTaskListener(private val activity: VideoPagerActivity,
                           private val progresses: IntArray,
                           private val index: Int,
                           private val roundProgressBar: RoundProgressBar,
                           private val tasks: ArrayList<*>,
                           private val fontBean: VideoDetailBean.FontBean,
                           private val fontPath: String) : DownloadListener() {

    override fun onStart(task: DownloadTask) {
    }

    override fun onProgress(task: DownloadTask, taskSpeed: SpeedCalculator, progress: Int) {
        progresses[index] = progress
        var ps = 0
        for (i in progresses) {
            ps += i
        }
        // For example, with two tasks at 40 and 100, the sum 140 divided by 2.0 gives 70.
        roundProgressBar.setProgress((ps / (1.0f * (tasks.size))).toInt())
    }

    override fun onEnd(task: DownloadTask, cause: EndCause, e: Exception?, taskSpeed: SpeedCalculator?) {
        if (cause === EndCause.COMPLETED) {
            // 所有文件都下载完成后才注册字体
            for (i in progresses) {
                if (i < 100) {
                    // While any slot is below 100, registration is left to whichever listener ends
                    // last.
                    return
                }
            }
            FontManager.getInstance().addFontPath(fontBean.name_en, fontPath)
            if (activity.fontDialog != null && activity.fontDialog!!.isShowing) {
                activity.fontDialog!!.dismiss()
            }
            activity.startTemplateEdit()
        } else {
            if (activity.fontDialog != null && activity.fontDialog!!.isShowing) {
                activity.fontDialog!!.dismiss()
            }
            ToastUtils.show(R.string.download_fail)
            if (task.file != null && task.file!!.exists()) {
                task.file!!.delete()
            }
        }
    }
}
