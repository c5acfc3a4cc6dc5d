/*
 * Reports the task list, then the image task input, as shown.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.chat.tracker.ChatTracker

internal fun trackTaskListShow() {
    ChatTracker.taskListShow()
    ChatTracker.aigcPicTaskInputShow()
}
