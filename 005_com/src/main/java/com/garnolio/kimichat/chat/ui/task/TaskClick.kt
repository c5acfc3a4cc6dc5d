/*
 * Wraps a click callback so calling it passes the fixed Taskbar task.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimi.proto.kimi.config.v1.Taskbar

private class TaskClick(
    private val onTaskClick: (Taskbar) -> Unit,
    private val task: Taskbar,
) : () -> Unit {
    override fun invoke() {
        onTaskClick.invoke(task)
    }
}
