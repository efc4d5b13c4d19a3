/*
 * Turns okdownload's detailed per-block callbacks into three: start, progress as a whole percent,
 * and end. infoReady records the file's total length, progress divides the current offset by it,
 * and taskEnd sends a final 100 before onEnd when the download completed. Connection and block
 * callbacks are ignored.
 */
package app.video.ui

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

/** An okdownload listener that reports a download's start, its progress in percent and its end. */
abstract class DownloadListener : DownloadListener4WithSpeed() {

    /**
     * This value is set once the breakpoint info is ready. It stays 0 while the length is unknown,
     * and progress then reports 0.
     */
    private var totalLength = 0L

    abstract fun onStart(task: DownloadTask)

    abstract fun onProgress(task: DownloadTask, taskSpeed: SpeedCalculator, progress: Int)

    abstract fun onEnd(task: DownloadTask, cause: EndCause, e: Exception?, taskSpeed: SpeedCalculator?)

    override fun taskStart(task: DownloadTask) = onStart(task)

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
    }

    override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
    }

    override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
        totalLength = info.totalLength
    }

    override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {
    }

    override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
        // The multiplication happens in Long before the division. For example, 5,000,000 of
        // 20,000,000 bytes gives 25. Only the result is narrowed to Int.
        onProgress(task, taskSpeed, if (totalLength > 0) (currentOffset * 100 / totalLength).toInt() else 0)
    }

    override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
        // A finished download reports 100 even if the last progress callback reported less. Other
        // end causes go straight to onEnd.
        if (cause == EndCause.COMPLETED) {
            onProgress(task, taskSpeed, 100)
        }
        onEnd(task, cause, realCause, taskSpeed)
    }
}
