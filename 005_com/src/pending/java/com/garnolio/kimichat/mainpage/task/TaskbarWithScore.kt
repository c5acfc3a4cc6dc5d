/*
 * Pairs a Taskbar with a mutable score and index, and builds a per-type key as task_item_type_
 * plus the type name.
 */
package com.garnolio.kimichat.mainpage.task

import com.garnolio.kimi.proto.kimi.config.v1.Taskbar

data class TaskbarWithScore(val taskbar: Taskbar, var score: Double = 0.0, var index: Int = -1) {
    companion object {
        private const val PREFIX_TASK_ITEM_TYPE = "task_item_type_"
    }

    fun scoreKey(): String = "$PREFIX_TASK_ITEM_TYPE${taskbar.type.name}"
}
