/*
 * Runs by forwarding the task's frame, label and index to the task's activity through
 * startMakingFromTask, and mode 0 and mode 1 take the same path.
 */
package com.garrato.kakavideo.video

class DelayedActivityTask(val mode: Int, val task: VideoPagerActivity.StartMakingTask) : Runnable {
    override fun run() {
        when (mode) {
            PLAY_TASK -> task.activity.startMakingFromTask(task.frame, task.label, task.index)
            STICKER_TASK -> task.activity.startMakingFromTask(task.frame, task.label, task.index)
            else -> throw NullPointerException()
        }
    }

    companion object {
        private const val PLAY_TASK = 0
        private const val STICKER_TASK = 1
    }
}
