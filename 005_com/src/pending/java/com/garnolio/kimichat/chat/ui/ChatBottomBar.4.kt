/*
 * Builds two parts of the chat bottom bar from a ChatModel. SelectTaskArea shows either the bar
 * for the selected task or a Kimi+ header, and shows nothing when neither applies. It sends user
 * actions as chat events through the LocalOnChatEvent handler, not by changing the model directly.
 * UploadFileArea shows the uploaded-file list and the recommended prompts only while the
 * BottomBarState file-selector flag is set.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.ui.task.KimiPlusHeader
import com.garnolio.kimichat.chat.ui.task.TasksBarSelectedArea
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.data.config.isAgent
import com.garnolio.kimichat.data.config.isSlides
import com.garnolio.kimichat.data.config.isValid
import com.garnolio.kimichat.ui.LocalOnChatEvent

// Shows the selected task bar, the Kimi+ header, or nothing.
@Composable
private fun SelectTaskArea(model: ChatModel, inputAreaIn: InputAreaIn) {
    val onChatEvent = LocalOnChatEvent.current
    // Remembered without keys, so the derived value recomputes only when the snapshot state it
    // reads changes, not on every recomposition.
    val hasMessagesFromAgent = remember {
        derivedStateOf {
            val chatTasksState = model.chatTasksState
            val selectedTask = chatTasksState.selectedTask
            // True only when the selected task is an agent and at least one message is from an
            // agent; with an empty message list it is false, so the task or plus name stays
            // visible.
            selectedTask.isAgent() && model.chatMessages.list.any { item ->
                item.isAgent()
            }
        }
    }
    // A valid selected task takes priority, so the Kimi+ header never shows at the same time as
    // the task bar.
    if (model.chatTasksState.selectedTask.isValid()) {
        TasksBarSelectedArea(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .padding(start = 12.dp),
            model = model,
            inputAreaIn = inputAreaIn,
            showTaskName = hasMessagesFromAgent.value.not(),
            onCloseTask = remember(model, onChatEvent) {
                {
                    // Read before SelectTask(null) is sent, so the check sees the task being
                    // closed rather than whatever selection the event leaves.
                    val isSlidesSelected = model.chatTasksState.selectedTask.isSlides()
                    onChatEvent(
                        ChatTaskEvent.SelectTask(
                            null,
                            fromClose = true
                        )
                    )
                    // 退出 PPT 任务时，创建一条空会话
                    if (isSlidesSelected) {
                        onChatEvent(ChatEvents.CreateNewChat(animate = false))
                    }
                }
            },
            onWritingOptSelected = remember(onChatEvent) {
                { opt ->
                    onWritingOptSelected(onChatEvent, opt)
                }
            },
            onTranslateOptSelected = remember(onChatEvent) {
                { opt ->
                    onTranslateOptSelected(onChatEvent, opt)
                }
            },
            onImageGenOptSelected = remember(onChatEvent) {
                { opt ->
                    onImageGenOptSelected(onChatEvent, opt)
                }
            }
        )
    } else if (model.isKimiPlusChat() && model.currentSession.kimiPlus.isSlides(true).not()) {
        // Reached only when no valid task is selected and the current Kimi+ does not pass the
        // isSlides(true) check.
        KimiPlusHeader(
            kimiPlus = model.currentSession.kimiPlus,
            inputAreaIn = inputAreaIn,
            showPlusName = hasMessagesFromAgent.value.not(),
            onClickPlus = remember(onChatEvent, model) {
                {
                    // Reads currentSession when the user clicks, so the detail opened is for the
                    // session current at that moment.
                    onChatEvent(ChatEvents.OpenKimiPlusDetail(model.currentSession.kimiPlus))
                }
            },
            onClosePlus = remember(onChatEvent) {
                {
                    // Closing Kimi+ starts a fresh chat without animation instead of clearing a
                    // selection.
                    onChatEvent(ChatEvents.CreateNewChat(animate = false))
                }
            },
        )
    }
}

// Lists uploaded files and recommended prompts while the file selector is shown.
@Composable
fun UploadFileArea(model: ChatModel, bottomBarState: BottomBarState) {
    val state = bottomBarState
    val visible = state.showFileSelector
    // Reading the value here subscribes this composable, so toggling the flag adds or removes the
    // whole column.
    if (visible.value) {
        Column(
            modifier = Modifier.padding(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The desktop flag is passed through so the file list can adapt its layout.
            InputBarUploadFileList(model, isDesktop())
            InputBarRecommendPromptList(model)
        }
    }
}
