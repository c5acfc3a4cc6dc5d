/*
 * Turns a tapped community item into an open chat session. It first picks a chat: the item itself
 * when it has a chat id or is one of the two remix artifact types, otherwise the user's last chat
 * for that moment from the community service. It then asks the view model to open that chat. The
 * view model's callback decides whether to send the question, prefill it, or only scroll. All
 * effects are events passed to ChatScreenViewModel.take in a fixed order, and the object keeps no
 * state of its own.
 */
package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatSource
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.moment.v1.ChatType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.is_not_stream_idle
import kotlinx.coroutines.launch

object CommunityToChat {
    suspend fun runEvents(it: CommunityChat, viewModel: ChatScreenViewModel) {
        // The branches are checked in order. An existing chat id wins. The two remix types then
        // keep the item even when its id is empty, so no last-chat lookup happens for them.
        val communityChat = when {
            it.chatId.isNotEmpty() -> {
                it
            }

            it.chatType == ChatType.CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH.number ||
                    it.chatType == ChatType.CHAT_TYPE_REMIX_OKC_ARTIFACT.number -> {
                it
            }

            // 恢复用户上次会话
            else -> {
                // This suspends on a service call. A null response, null data or an empty chat id
                // in the result all fall back to the tapped item.
                val lastChat = communityApiService.getLastChat(it.moment, it.chatType)
                lastChat?.data?.let { lastChatNotNull ->
                    if (lastChatNotNull.chatId.isNotEmpty()) {
                        // The restored chat keeps its own id and type but takes the tapped item's
                        // question, so the user's prompt is carried over.
                        lastChatNotNull.copy(
                            question = it.question
                        )
                    } else {
                        it
                    }
                } ?: it
            }
        }

        // With a chat id, the stored raw chat is reopened. Otherwise a new Chat is built whose
        // source is the moment's feed id. The callback's flag is forwarded to afterOpenChat.
        viewModel.take(
            ChatEvents.OpenChatSession(
                if (communityChat.chatId.isNotEmpty()) {
                    communityChat.rawChat
                } else {
                    Chat(
                        _source = ChatSource(
                            type = ChatSource.ChatSourceType.CHAT_SOURCE_TYPE_MOMENT,
                            _momentId = communityChat.moment.feedId
                        )
                    )
                }
            ) { shouldHandle ->
                afterOpenChat(shouldHandle, communityChat, viewModel, it)
            }
        )
    }

    /**
     * origin is the item as tapped, while communityChat may be the restored last chat. The
     * unhandled path uses origin.chatType, so task and model selection follow the tapped item's
     * type.
     */
    private fun afterOpenChat(
        shouldHandle: Boolean,
        communityChat: CommunityChat,
        viewModel: ChatScreenViewModel,
        origin: CommunityChat
    ) {
        if (shouldHandle) {
            handleCommunityChat(communityChat, viewModel)
        } else {
            takeInputEvent(
                communityChat.question, false, origin.chatType, "", viewModel
            )
        }
    }

    /**
     * The position is first reset to Invalid and then set to Newest.
     */
    private fun scrollToBottom(viewModel: ChatScreenViewModel) {
        viewModel.take(ChatEvents.ScrollTo(ChatEvents.ScrollTo.Position.Invalid))
        viewModel.take(ChatEvents.ScrollTo(ChatEvents.ScrollTo.Position.Newest()))
    }

    /**
     * width:height
     */
    fun ratioStringToSize(ratio: String): KimiSize? {
        // The return inside runCatching leaves the function directly. For example, "16:9" gives
        // KimiSize(16f, 9f) and "16:9:1" gives null. "a:9" throws in toFloat, prints the trace and
        // reaches the final null.
        kotlin.runCatching {
            val split = ratio.split(":")
            return if (split.size == 2) {
                KimiSize(split[0].toFloat(), split[1].toFloat())
            } else {
                null
            }
        }.onFailure {
            it.printStackTrace()
        }
        return null
    }

    /** Call after opened new chat or old chat. */
    private fun takeInputEvent(
        question: String,
        forceSend: Boolean,
        chatType: Int,
        imageRatio: String,
        viewModel: ChatScreenViewModel
    ) {
        // Switches voice input back to the keyboard, so the prefilled text is shown in the text
        // input and not handled as voice input.
        if (viewModel.model.isVoiceInputMode()) {
            viewModel.model.setChatInputMode(
                mode = ChatEvents.ToggleInputMode.Keyboard
            )
        }

        // An empty question here fills the input with empty text; the successful-send path uses
        // this.
        viewModel.take(ChatEvents.Input(question, true, forceSend))

        // A non-empty ratio takes priority over the chat type. The ratio is applied only when the
        // image task exists and the string parses.
        if (imageRatio.isNotEmpty()) {
            ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_IMAGE_GEN)?.let { imageGenTask ->
                viewModel.take(ChatTaskEvent.SelectTask(imageGenTask))

                ratioStringToSize(imageRatio)?.let {
                    viewModel.take(ChatTaskEvent.ImageGenOpt(ChatTaskEvent.ImageGenOpt.Opt.ImageGenRatio(it)))
                }
            }
        } else if (chatType == ChatType.CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH.number) {
            ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH)?.let { deepResearchTask ->
                viewModel.take(ChatTaskEvent.SelectTask(deepResearchTask))
            }
        } else if (chatType == ChatType.CHAT_TYPE_REMIX_OKC_ARTIFACT.number) {
            selectOkcTask(viewModel)
        }

        // This runs after any task selection above, whichever branch was taken.
        if (CommunityChat.forceUseK2Model(chatType)) {
            selectK2Model(viewModel)
        }
    }

     /**
      * The chat id is read from the current session, so this must run after a session has been
      * opened. Nothing happens when the task is unavailable.
      */
     fun selectOkcTask(viewModel: ChatScreenViewModel) {
        //接手 okc 会话
        val task = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_OK_COMPUTER)
        if (task != null) {
            viewModel.take(
                event = ChatTaskEvent.SelectTask(
                    task = task,
                    chatType = ChatType.CHAT_TYPE_REMIX_OKC_ARTIFACT.number,
                    chatId = viewModel.model.currentSession.id
                )
            )
        }
    }

    private fun selectK2Model(viewModel: ChatScreenViewModel) {
        // The first available model with the K2 scenario is chosen. If there is none, the current
        // model stays.
        ModelManager.modelConfig.availableModels.firstOrNull {
            it.scenario == Scenario.SCENARIO_K2
        }?.let {
            Log.d("CommunityToChat") { "takeInputEvent: change model to $it" }
            viewModel.take(ChatEvents.SelectModel(it))
        }
    }

    private fun handleCommunityChat(communityChat: CommunityChat, viewModel: ChatScreenViewModel) {
        // With no question, the path depends on the chat type and the click type. Continue and
        // view clicks on a continue chat only scroll, launched on mainScope. Every other case
        // scrolls as shown and force-takes empty input, passing a ratio only for cut-same clicks.
        if (communityChat.question.isEmpty()) {
            Log.d("CommunityToChat") { "handleCommunityChat: ${communityChat.chatId}" }
            if (communityChat.chatType == CommunityChat.CHAT_TYPE_CONTINUE) {
                val chatClickType = communityChat.chatClickType
                if (chatClickType == CommunityChat.ChatClickType.ChatContinueItem || chatClickType == CommunityChat.ChatClickType.ChatViewItem) {
                    mainScope.launch {
                        scrollToBottom(viewModel)
                    }
                } else {
                    scrollToBottom(viewModel)
                    val imageRatio =
                        if (chatClickType is CommunityChat.ChatClickType.ChatCutSameItem) chatClickType.imageRatio else ""
                    // Only a cut-same click carries a ratio; other clicks pass an empty string, so
                    // no image task is selected here.
                    takeInputEvent("", true, communityChat.chatType, imageRatio, viewModel)
                }
            } else {
                val chatClickType = communityChat.chatClickType
                val imageRatio =
                    if (chatClickType is CommunityChat.ChatClickType.ChatCutSameItem) chatClickType.imageRatio else ""
                takeInputEvent("", true, communityChat.chatType, imageRatio, viewModel)
            }
        } else {
            val chatClickType = communityChat.chatClickType

            // A cut-same click with a question is only prefilled with the force flag set, together
            // with its ratio, and is never sent directly.
            if (chatClickType is CommunityChat.ChatClickType.ChatCutSameItem) {
                scrollToBottom(viewModel)
                takeInputEvent(
                    communityChat.question,
                    true,
                    communityChat.chatType,
                    chatClickType.imageRatio,
                    viewModel
                )

            } else {
                // The question is sent only while the stream is idle. Otherwise a toast is shown
                // and the question stays in the input.
                if (viewModel.model.isStreamIdle()) {
                    viewModel.take(
                        ChatEvents.Send(
                            communityChat.question,
                            sendBy = ChatEvents.SendBy.CommunityAskKimi
                        ) { sent ->
                            if (sent) {
                                // After a successful send the input is cleared. After a send error
                                // it is refilled with the question.
                                takeInputEvent(
                                    "", false, communityChat.chatType, "", viewModel
                                )
                            } else {
                                // The send failed, so the question is put back in the input for a
                                // retry.
                                takeInputEvent(
                                    communityChat.question, false, communityChat.chatType, "", viewModel
                                )
                            }
                            // This scroll runs after either outcome, once the input has been
                            // updated.
                            scrollToBottom(viewModel)
                        }
                    )
                } else {
                    showToast(Res.string.is_not_stream_idle)
                    takeInputEvent(
                        communityChat.question, false, communityChat.chatType, "", viewModel
                    )
                    // The scroll comes after the prefill, matching the order used in the send
                    // callback.
                    scrollToBottom(viewModel)
                }
            }
        }

    }


}
