package com.garnolio.kimichat.chat.ui.task

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.chat.ui.ChatUiState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.data.config.isCall
import com.garnolio.kimichat.data.config.isPhotoSolve
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter

// 输入框上方的任务栏，按当前能力与开关过滤任务列表
@Composable
fun ChatTasksBar(
    state: ChatUiState,
    onSelect: (Taskbar) -> Unit
) {
    val tasksState = remember {
        derivedStateOf {
            // Filtering makes a copy, so ChatTasksDataCenter.sortedChatTasks is never changed.
            ChatTasksDataCenter.sortedChatTasks.filterNot {
                // 不支持拍照解题时移除解题任务（桌面端也不支持）
                (it.isPhotoSolve() && !ChatTasksDataCenter.hasPhotoMath()) ||
                        // 桌面端不显示通话
                        (it.isCall() && isDesktop())
            }
        }
    }
    val tasks by tasksState

    val listState = rememberLazyListState()

    val model = state.viewModel.model
    val bottomBarState = state.bottomBarState
    // Hidden when no task is left, in task mode, in share mode, or when the keyboard is up. On
    // desktop the keyboard state is ignored.
    AnimatedVisibility(
        visible = tasks.isNotEmpty()
                && !model.chatTasksState.inTaskMode()
                && model.supportChatTasks()
                && (!bottomBarState.hasKeyboardShow.value || isDesktop())
                && !model.shareState.inShareMode(),
        enter = fadeIn(animationSpec = tween(100)),
        exit = fadeOut(animationSpec = tween(100)) + shrinkVertically(),
    ) {
        // Keyed on Unit, so each showing of the bar logs the list once and the entrances it
        // holds; they run as separate coroutines, so neither waits for the other.
        LaunchedEffect(Unit) {
            trackTaskListShow()
        }
        LaunchedEffect(Unit) {
            trackTaskbarEntrances(model, tasksState)
        }
        // The item content is rebuilt only when the list or the callback changes. The list is read
        // once here: the row's count and its items come from the same list even when the tasks
        // change before this composable runs again.
        val shownTasks = tasks
        val itemContent = remember(shownTasks, onSelect) { TaskItemContent(shownTasks, onSelect, tasksState) }
        LazyRow(
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
        ) {
            // The first and last items carry the 12dp edge spacers, and each item logs its own
            // entrance.
            items(count = shownTasks.size) { index ->
                itemContent(this, index)
            }
        }
    }
}
