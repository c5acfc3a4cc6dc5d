/*
 * A plain, non-observable copy of the task item and the translate and writing sub-states, filled
 * by exportState.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.ui.task.model.ChatTasks

data class ChatTaskStateSnapshot(
    val selectedTask: ChatTasks.Item = ChatTasks.Item(),
    val translateTaskState: TranslateTaskState = TranslateTaskState(),
    val writingTaskState: WritingTaskState = WritingTaskState(),
)
