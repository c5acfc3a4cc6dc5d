package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.task.model.ChatTasks
import kotlin.Pair

/**
 * Each result pairs a chosen option with a string; the list starts empty.
 */
data class WritingTaskState(
    val selectedType: ChatTasks.Item.WritingPreferences.ListItem = ChatTasks.Item.WritingPreferences.ListItem(),
    val optionsResult: List<Pair<ChatTasks.Item.WritingPreferences.ListItem.Option, String>> = emptyList(),
)
