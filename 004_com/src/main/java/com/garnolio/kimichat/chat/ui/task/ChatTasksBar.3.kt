package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.data.config.isKimiClaw

@Composable
fun TasksBarSelectedArea(
    modifier: Modifier,
    model: ChatModel,
    inputAreaIn: InputAreaIn,
    // While the agent has already answered in this chat the task stays bound to it, so its
    // header offers no close button.
    showTaskName: Boolean = true,
    onCloseTask: () -> Unit,
    onWritingOptSelected: (ChatTaskEvent.WritingOpt.Opt) -> Unit,
    onTranslateOptSelected: (ChatTaskEvent.TranslateOpt.Opt) -> Unit,
    onImageGenOptSelected: (ChatTaskEvent.ImageGenOpt.Opt) -> Unit,
) {
    val onChatEvent = LocalOnChatEvent.current
    val onClawSettingClick = remember(onChatEvent) {
        { onChatEvent(ChatEvents.KimiClawEvents.EnterKimiClawSetting) }
    }
    // The header and the body both read this one snapshot of the selected task, so within a
    // composition they describe the same task.
    val currentTask = model.chatTasksState.selectedTask
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The Claw header is not given canClose. It takes the settings callback instead, which no
        // other header receives.
        if (currentTask.isKimiClaw()) {
            KimiClawTaskbarHeader(
                model = model,
                inputAreaIn = inputAreaIn,
                onCloseClick = onCloseTask,
                onSettingClick = onClawSettingClick,
            )
        } else {
            TaskbarHeader(
                model = model,
                inputAreaIn = inputAreaIn,
                canClose = showTaskName,
                onCloseClick = onCloseTask,
            )
        }

        Box(contentAlignment = Alignment.TopStart) {
            // Any task type not listed here shows only the header, with an empty body below it.
            when (currentTask.type) {
                TaskbarType.TASKBAR_TYPE_TRANSLATE -> {
                    TranslateArea(
                        model = model,
                        preferences = currentTask.translatePreferences,
                        `in` = inputAreaIn,
                        onTranslateOpt = onTranslateOptSelected,
                    )
                }

                TaskbarType.TASKBAR_TYPE_WRITING -> {
                    WritingArea(
                        model = model,
                        writingPreferences = currentTask.writingPreferences,
                        inputAreaIn = inputAreaIn,
                        onWritingOpt = onWritingOptSelected,
                    )
                }

                // Unlike translate and writing, image generation gets no input-area state.
                TaskbarType.TASKBAR_TYPE_IMAGE_GEN -> {
                    ImageGenArea(
                        model = model,
                        preferences = currentTask.imageGenPreferences,
                        onImageGenOpt = onImageGenOptSelected,
                    )
                }

                // Slides gets no preferences and no option callback, so no slide option is routed
                // back to the caller from here.
                TaskbarType.TASKBAR_TYPE_SLIDES -> {
                    SlidesArea(model = model)
                }

                else -> {}
            }
        }
    }
}
