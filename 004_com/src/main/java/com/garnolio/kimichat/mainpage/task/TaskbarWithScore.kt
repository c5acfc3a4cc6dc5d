/*
 * Pairs a taskbar item with its working score and 1-based index; scoreKey derives the per-type
 * storage key.
 */
package com.garnolio.kimichat.mainpage.task

import com.garnolio.kimi.proto.kimi.config.v1.Taskbar

data class TaskbarWithScore(
    val taskbar: Taskbar,
    var score: Double = 0.0,
    var index: Int = -1,
) {
    fun scoreKey() = "$PREFIX_TASK_ITEM_TYPE${taskbar.type.name}"

    companion object {
        private const val PREFIX_TASK_ITEM_TYPE = "task_item_type_"
    }
}
