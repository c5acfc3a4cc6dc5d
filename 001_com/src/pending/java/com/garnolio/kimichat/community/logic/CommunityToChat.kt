/*
 * Turns a tapped community entry into actions on a chat screen. runEvents picks which chat to use,
 * possibly fetching the last chat for the moment from the community API, then asks the view model
 * to open that session. When the open-state callback fires, handleCommunityChat either sends the
 * question, only fills it into the input, or launches a suspend handler, depending on whether
 * there is a question and on the click type. All work is posted as events through vm.take.
 * takeInputEvent is the shared step that fills the input, selects an image-gen or deep-research
 * task, and may force the K2 model.
 */
package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatSource
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.Input
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.OpenChatSession
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ScrollTo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.Send
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendBy
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ToggleInputMode
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.config.ModelManager
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.is_not_stream_idle

import kotlinx.coroutines.launch

object CommunityToChat {
    /**
     * Suspends while the last-chat lookup runs. A known chatId or the deep-research remix type
     * skips the network call entirely.
     */
    suspend fun runEvents(community: CommunityChat, vm: ChatScreenViewModel) {
        val communityChat = if (community.chatId.isNotEmpty()) {
            community
        } else if (community.chatType == CommunityChat.CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH) {
            community
        } else {
            // A looked-up chat with a non-empty id is used but keeps the tapped entry's question.
            // A null response or an empty id falls back to the original entry.
            communityApiService.getLastChat(community.moment, community.chatType).data?.let {
                if (it.chatId.isNotEmpty()) {
                    it.copy(question = community.question)
                } else {
                    community
                }
            } ?: community
        }
        vm.take(
            OpenChatSession(
                chat = communityChat.run {
                    // Without a chat id, a fresh Chat is opened whose moment-type source carries
                    // the moment's feedId, instead of rawChat.
                    if (chatId.isNotEmpty()) rawChat else Chat(
                        source = ChatSource(
                            type = ChatSource.ChatSourceType.CHAT_SOURCE_TYPE_MOMENT,
                            sourceId = moment.feedId,
                        )
                    )
                },
                onChatOpenChange = {
                    if (it) {
                        // True leads to the full handling below. False only places the question in
                        // the input, unsent.
                        handleCommunityChat(communityChat, vm)
                    } else {
                        takeInputEvent(communityChat.question, chatType = community.chatType, vm = vm)
                    }
                },
            ),
        )
    }

    private fun scrollToBottom(vm: ChatScreenViewModel) {
        // Each call posts two scroll events in a fixed order, Invalid first and then Newest.
        vm.take(ScrollTo(ScrollTo.Position.Invalid))
        vm.take(ScrollTo(ScrollTo.Position.Newest()))
    }

    private fun takeInputEvent(
        questionStr: String,
        send: Boolean = false,
        chatType: Int,
        imageRatio: String = "",
        vm: ChatScreenViewModel,
    ) {
        val model = vm.model
        // Voice input mode is switched to keyboard before the text is placed.
        if (model.isVoiceInputMode) {
            model.setChatInputMode(ToggleInputMode.Keyboard, false)
        }
        vm.take(Input(questionStr, fitCursor = true, send = send))

        // A non-empty ratio takes precedence over the deep-research branch. The ratio option is
        // posted only when the image-gen task exists and the ratio parses, for example "16:9"
        // gives KimiSize(16f, 9f).
        if (imageRatio.isNotEmpty()) {
            ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_IMAGE_GEN)?.also { task ->
                vm.take(ChatTaskEvent.SelectTask(task))
                ratioStringToSize(imageRatio)?.let {
                    vm.take(
                        ChatTaskEvent.ImageGenOpt(
                            ChatTaskEvent.ImageGenOpt.Opt.ImageGenRatio(
                                it,
                            ),
                        ),
                    )
                }
            }
        } else if (chatType == CommunityChat.CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH) {
            ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH)?.also { task ->
                vm.take(ChatTaskEvent.SelectTask(task))
            }
        }

        // 如果chatType是k2模型，则强制切换到k2模型
        if (CommunityChat.forceUseK2Model(chatType)) {
            selectK2Model(vm)
        }
    }

    // Switches the chat to the first available K2 model, if any
    private fun selectK2Model(vm: ChatScreenViewModel) =
        ModelManager.modelConfig.availableModels.firstOrNull { it.scenario == Scenario.SCENARIO_K2 }?.let {
            Log.d("CommunityToChat") {
                "takeInputEvent: change model to $it"
            }
            vm.take(ChatEvents.ChangeChatModel(it, false))
        }

    /**
     * Needs exactly two colon-separated parts. "3:4" yields KimiSize(3f, 4f), while "square" or
     * "3:4:5" yields null. "a:b" throws inside toFloat, which is caught, printed and also turned
     * into null.
     */
    fun ratioStringToSize(ratio: String): KimiSize? {
        return try {
            ratio.split(":").run {
                if (size == 2) KimiSize(get(0).toFloat(), get(1).toFloat()) else null
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    // 开始流式对话
    private fun handleCommunityChat(
        communityChat: CommunityChat,
        vm: ChatScreenViewModel,
    ) {
        // With an empty question, every branch below calls takeInputEvent with an empty string and
        // send set to true, except continue and view clicks on continue entries.
        if (communityChat.question.isEmpty()) {
            Log.d("CommunityToChat") { "handleCommunityChat: ${communityChat.chatId}" }
            // 社区的继续创作
            if (communityChat.chatType == CommunityChat.CHAT_TYPE_CONTINUE) {
                // Continue and view clicks launch the suspend handler on mainScope, because this
                // callback is not a coroutine. Any other click type scrolls to the newest message
                // first and then sends, passing a ratio only for cut-same clicks.
                when (val clickType = communityChat.chatClickType) {
                    CommunityChat.ChatClickType.ChatContinueItem,
                    CommunityChat.ChatClickType.ChatViewItem,
                    -> {
                        mainScope.launch {
                            handleCommunityChatSuspend(vm)
                        }
                    }

                    else -> {
                        scrollToBottom(vm)
                        takeInputEvent(
                            "",
                            send = true,
                            chatType = communityChat.chatType,
                            imageRatio = (clickType as? CommunityChat.ChatClickType.ChatCutSameItem)?.imageRatio ?: "",
                            vm = vm,
                        )
                    }
                }
            } else {
                // Entries that are not continue entries skip the scroll and send directly, with
                // the same cut-same ratio rule.
                takeInputEvent(
                    "",
                    send = true,
                    chatType = communityChat.chatType,
                    imageRatio = (communityChat.chatClickType as? CommunityChat.ChatClickType.ChatCutSameItem)?.imageRatio ?: "",
                    vm = vm,
                )
            }
        } else {
            // With a question, cut-same clicks fill in the question and send it with their ratio.
            // All other clicks attempt a direct Send.
            when (val clickType = communityChat.chatClickType) {
                is CommunityChat.ChatClickType.ChatCutSameItem -> {
                    scrollToBottom(vm)
                    takeInputEvent(
                        communityChat.question,
                        send = true,
                        chatType = communityChat.chatType,
                        imageRatio = clickType.imageRatio,
                        vm = vm,
                    )
                }

                else -> {
                    // Sends only while no stream is running. Otherwise a toast is shown, and the
                    // question is left unsent in the input so it is not lost.
                    if (vm.model.isStreamIdle) {
                        // The callback receives whether the send was canceled. Canceled leaves an
                        // empty input, otherwise the question is written back into the input
                        // unsent. Both cases then scroll to the newest message.
                        vm.take(
                            Send(
                                communityChat.question,
                                sendBy = SendBy.CommunityAskKimi,
                            ) { canceled ->
                                if (canceled) {
                                    takeInputEvent("", chatType = communityChat.chatType, vm = vm)
                                } else {
                                    takeInputEvent(
                                        communityChat.question,
                                        chatType = communityChat.chatType,
                                        vm = vm,
                                    )
                                }
                                scrollToBottom(vm)
                            },
                        )
                    } else {
                        showToast(Res.string.is_not_stream_idle)
                        takeInputEvent(
                            communityChat.question,
                            chatType = communityChat.chatType,
                            vm = vm,
                        )
                        scrollToBottom(vm)
                    }
                }
            }
        }
    }
}
