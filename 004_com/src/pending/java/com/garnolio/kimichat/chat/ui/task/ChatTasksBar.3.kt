package com.garnolio.kimichat.chat.ui.task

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
    `in`: InputAreaIn,
    canClose: Boolean,
    onCloseClick: () -> Unit,
    onWritingOpt: (ChatTaskEvent.WritingOpt.Opt) -> Unit,
    onTranslateOpt: (ChatTaskEvent.TranslateOpt.Opt) -> Unit,
    onImageGenOpt: (ChatTaskEvent.ImageGenOpt.Opt) -> Unit,
    onClawSettingClick: () -> Unit,
) {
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
        if (currentTask.isKimiClaw) {
            KimiClawTaskbarHeader(
                model = model,
                `in` = `in`,
                onCloseClick = onCloseClick,
                onSettingClick = onClawSettingClick,
            )
        } else {
            TaskbarHeader(
                model = model,
                `in` = `in`,
                canClose = canClose,
                onCloseClick = onCloseClick,
            )
        }

        Box(contentAlignment = Alignment.TopStart) {
            // Any task type not listed here shows only the header, with an empty body below it.
            when (currentTask.type) {
                TaskbarType.TASKBAR_TYPE_TRANSLATE -> {
                    TranslateArea(
                        model = model,
                        preferences = currentTask.translatePreferences,
                        `in` = `in`,
                        onOpt = onTranslateOpt,
                    )
                }

                TaskbarType.TASKBAR_TYPE_WRITING -> {
                    WritingArea(
                        model = model,
                        preferences = currentTask.writingPreferences,
                        `in` = `in`,
                        onOpt = onWritingOpt,
                    )
                }

                // Unlike translate and writing, image generation gets no input-area state.
                TaskbarType.TASKBAR_TYPE_IMAGE_GEN -> {
                    ImageGenArea(
                        model = model,
                        preferences = currentTask.imageGenPreferences,
                        onOpt = onImageGenOpt,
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
