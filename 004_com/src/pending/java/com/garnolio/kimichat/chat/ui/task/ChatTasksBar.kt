package com.garnolio.kimichat.chat.ui.task

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.ui.ChatUiState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import io.kamel.image.KamelImage
import io.kamel.image.asyncPainterResource

// 输入框上方的任务栏，按当前能力与开关过滤任务列表
@OptIn(ExperimentalFoundationApi::class, ExperimentalAnimationApi::class)
@Composable
fun ChatTasksBar(
    state: ChatUiState,
    onTaskClick: (Taskbar) -> Unit
) {
    val tasks by remember {
        derivedStateOf {
            // Copy the shared list so that the removeAll calls below never change
            // ChatTasksDataCenter.sortedChatTasks.
            ChatTasksDataCenter.sortedChatTasks.toMutableList().apply {
                // 不支持拍照解题时移除解题任务
                if (!ChatTasksDataCenter.hasPhotoMath()) {
                    removeAll { it.param is SolveTask || it.param is SolveTaskV2 }
                }
                // Kimi Claw 未开启时移除 clawbot 入口
                if (!KimiABConfigs.isKimiClawEnable()) {
                    removeAll { it.param is ClawbotEntryTask }
                }
                // 桌面端不显示解数题
                if (isDesktop()) {
                    removeAll { it.param is SolveTask || it.param is SolveTaskV2 }
                }
            }
        }
    }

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
        enter = fadeIn(animationSpec = tween(100)) ,
        exit = fadeOut(animationSpec = tween(100)) + shrinkVertically() ,
    ) {
        // The user cannot scroll the row, so tasks wider than the screen stay out of view unless
        // listState scrolls them in.
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = 6.dp),
            userScrollEnabled = false,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 6.dp)
        ) {
            // Keys come from identifier, so two tasks with the same identifier make LazyRow throw
            // on duplicate keys.
            items(
                items = tasks,
                key = {it.identifier},
                itemContent = {
                    ChatTaskItem(
                        index = listState.layoutInfo.visibleItemsInfo.firstOrNull{task ->
                            task.key == it.identifier
                        }?.index ?: 0,
                        model = model,
                        taskConfig = it,
                        onTaskClick = { taskbar ->
                            onTaskClick.invoke(taskbar)
                        }
                    )
                }
            )
        }

    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChatTaskItem(
    index: Int,
    model: ChatModel,
    taskConfig: Taskbar,
    onTaskClick: (Taskbar) -> Unit
) {
    Row(
        modifier = Modifier
            .kimiClickable {
                onTaskClick.invoke(taskConfig)
            }
            .padding(start = 6.dp, end = 6.dp)
            .height(33.dp)
            .padding(vertical = (5.3).dp, horizontal = 8.5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // remember has no key, so the label is loaded once per item. A new taskConfig with the
        // same identifier keeps the old label.
        val text = remember { model.chatTaskLabelTable.loadChatTaskLabelIfNeed(taskConfig) }

        // Loading and failure keep a 16dp space, but a loaded icon is 18dp, so the label moves 2dp
        // once the icon arrives.
        KamelLoadImageState(
            model = taskConfig.icon,
            contentDescription = null,
            loading = {
                Spacer(Modifier.size(16.dp))
            },
            onLoading = { progress ->
                Spacer(Modifier.size(16.dp))
            },
            onSuccess = { _ ->
                val painter = asyncPainterResource(taskConfig.icon)
                KamelImage(
                    resource = { painter },
                    contentDescription = null,
                    onLoading = { progress ->
                        Spacer(Modifier.size(16.dp))
                    },
                    modifier = Modifier.size(18.dp),
                )
            },
            onFailure = {
                Spacer(Modifier.size(16.dp))
            }
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = text,
            style = CUSTOM.textMedium.copy(fontWeight = FontWeight.Medium, fontSize = 13.sp),
            color = KimiTheme.colors.textPrimary,
            maxLines = 1,
        )
    }


}
