/*
 * Holds the writing task's selected preferences item and the options chosen, each paired with a
 * string; the option list starts empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.ui.task.model.ChatTasks

data class WritingTaskState(
    val selectedType: ChatTasks.Item.WritingPreferences.ListItem = ChatTasks.Item.WritingPreferences.ListItem(),
    val optionsResult: List<Pair<ChatTasks.Item.WritingPreferences.ListItem.Option, String>> = emptyList()
)
