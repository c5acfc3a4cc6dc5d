/*
 * Lets the user edit and resend a chat message. editMessage loads a sent message into the input
 * box and enters edit mode. onSendEditMessage cancels the running chat, sends the new text through
 * the current stream service and then calls exitEditMessage to clear the edit state.
 * retrySendMessage and skipThinking follow the same pattern: they set the chosen model, search
 * flag and TTS service on the message before handing it to the stream service, and all state is
 * shared through the inherited model and the delegate.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.chat.model.ChatModelItem
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.KimiStreamHelper
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.common.isHarmony
import kotlinx.coroutines.delay

@Immutable
class ChatViewModel(
    private val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(), ChatScreenViewModelListener {
    private fun editMessage(message: MessageItem, method: String) {
        //设置消息内容
        model.inputText = KimiStreamHelper.decodeUrlPrompt(message.userContent)
        //清空当前任务
        model.chatTasksState.startTask(null)
        //切换为键盘输入
        model.inputMode = ChatEvents.ToggleInputMode.Keyboard
        //设置正在编辑的消息
        model.currentEditMessage = message
        //进入编辑模式
        model.editMessageMode = true

        ChatTracker.setEditEnterMethod(method)

        //提前唤起键盘
        model.keyboard = true
        //埋点
        ChatTracker.editMessage(
            message,
            model.chatMessages.list.lastOrNull {
                // The tracker gets the last message of the same group, or an empty MessageItem
                // when none matches, so it never receives null.
                it.groupId == message.groupId
            } ?: MessageItem(),
            method)
    }

    private fun exitEditMessage() {
        model.editMessageMode = false
        model.currentEditMessage = MessageItem()
        model.inputText = ""

        model.keyboard = false
    }

    private suspend fun onSendEditMessage(message: MessageItem, text: String) {
        // The running stream is stopped before the edit is sent. exitEditMessage still runs when
        // doOnSendEditMessage returns early on blank text or when the group has no assistant
        // reply.
        cancelChat()
        doOnSendEditMessage(message, text)

        exitEditMessage()
    }


    /**
     * If useThinking is true and the item supports thinking, this returns item.thinking.model;
     * otherwise it returns item.model.
     */
    private fun chooseSelectedModel(
        item: ChatModelItem = model.selectedModel,
        useThinking: Boolean = model.useThinking
    ) = if (useThinking && item.supportThinking()) item.thinking.model else item.model

    /**
     * send edit message modify the user message
     * and resend to stream service
     */
    private suspend fun doOnSendEditMessage(message: MessageItem, text: String) {
        if (text.isBlank()) {
            return
        }
        // The edit replaces the assistant reply in the same group, so nothing is sent when that
        // reply is absent.
        val lastAssistantMessage = model.chatMessages.list.lastOrNull {
            it.groupId == message.groupId && it.role == "assistant"
        } ?: return

        message.extraEnvData.selectedModel = chooseSelectedModel()
        message.extraEnvData.useSearch = model.useSearch

        // Voice input is reset and TTS is prepared before the delegate's ttsService is read onto
        // the message.
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))
        message.extraEnvData.ttsService = delegate.ttsService

        getCurrentStreamService().editMessage(
            lastAssistantMessage,
            message,
            text
        ) {
        }
    }

    private fun retrySendMessage(message: MessageItem) {
        message.extraEnvData.selectedModel = chooseSelectedModel()
        message.extraEnvData.useSearch = model.useSearch
        message.extraEnvData.ttsService = delegate.ttsService
        getCurrentStreamService().retryMessage(message)
    }

    private suspend fun skipThinking(message: MessageItem) {
        if (!message.isStreaming()) return

        // 跳过思考前，请求会话停止
        val stopRet = cancelChat()
        // If the stop fails, skipThinking is not set and nothing is regenerated.
        if (!stopRet) return

        message.extraEnvData.skipThinking = true

        // 短暂等待后再重新生成
        delay(200)
        // The label is added to the message's existing scene labels before regeneration.
        message.extraEnvData.sceneLabels = message.extraEnvData.sceneLabels + "k1-to-v1"
        retryGenerateMessage(message, isHarmony())
    }
}
