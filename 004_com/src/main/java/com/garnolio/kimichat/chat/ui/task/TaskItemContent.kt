package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.chat.tracker.ChatTracker

class TaskItemContent(
    private val items: List<Taskbar>,
    private val onTaskClick: (Taskbar) -> Unit,
    private val chatTasks: State<List<Taskbar>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must be within items, or this throws.
        val item = items[index]

        // 在第一个item前添加spacer
        if (index == 0) {
            Spacer(modifier = Modifier.width(12.dp))
        }

        // The entrance is logged when the item enters composition, and again whenever the item or
        // its position changes. The reported position is 1-based, so index 0 is reported as 1.
        DisposableEffect(item, index) {
            ChatTracker.taskEntranceShow(taskbar = item, position = index + 1)
            // Nothing to undo on dispose.
            onDispose { }
        }

        // The click action is rebuilt only when the callback or the item changes, so ChatTaskItem
        // sees a stable handler.
        val taskClick: () -> Unit = remember(onTaskClick, item) {
            { onTaskClick(item) }
        }

        ChatTaskItem(
            item,
            taskClick
        )

        // 如果是最后一个item，添加右侧spacer
        if (index == chatTasks.value.size - 1) {
            // The index is compared against chatTasks.value, so reading it here recomposes this
            // item when that list's size changes.
            Spacer(modifier = Modifier.width(12.dp))
        }
    }
}
