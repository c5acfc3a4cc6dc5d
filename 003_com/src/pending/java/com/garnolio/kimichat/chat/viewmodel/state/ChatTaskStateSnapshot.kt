/*
 * Bundles the selected chat task with the translate and writing task states into one value.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.task.model.ChatTasks

/**
 * Every field has a default, so ChatTaskStateSnapshot() needs no arguments.
 */
data class ChatTaskStateSnapshot(
    val selectedTask: ChatTasks.Item = ChatTasks.Item(),
    val translateTaskState: TranslateTaskState = TranslateTaskState(),
    val writingTaskState: WritingTaskState = WritingTaskState(),
)
