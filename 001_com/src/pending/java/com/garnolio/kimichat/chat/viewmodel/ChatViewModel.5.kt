/*
 * Sends, edits and retries chat messages through one stream service, and opens new or history
 * sessions through onNewChatSession. Each send path first resets voice input and prepares
 * text-to-speech through the delegate, then builds a StreamRequest with the current request
 * context. A new send is validated first: files must be parsed, and image generation must pass the
 * subscription check. Then it snapshots the task state, may start a fresh session and reset the
 * task selection, and finally sends text and attachment blocks together.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.utils.isNewLine
import com.garnolio.kimichat.data.config.isImageGen
import com.garnolio.kimichat.data.config.resetAfterSend
import com.garnolio.kimichat.subscription.SubscriptionManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.waiting_for_upload

/**
 * Chat screen view model that sends, edits and retries messages, cancels the
 * running chat stream and loads history sessions.
 */
class ChatViewModel(
    private val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(), ChatScreenViewModelListener {
    /**
     * All three send paths and cancelChat use this single instance, so cancelling stops whatever
     * request it is currently running.
     */
    private var streamService: StreamService = ChatScreenStreamService()

    private suspend fun doOnSendEditMessage(
        item: MessageItem, text: String
    ) {
        // A blank edit returns before any delegate event is sent, so voice input and TTS are left
        // untouched.
        if (text.isBlank()) return
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))
        streamService.send(
            StreamRequest(
                action = StreamRequest.SendAction.Edit(item, text),
                requestContext = currentChatRequestContext()
            ), onResult = { success ->
                if (success) getModel().finishEditingMessage(item)
                KimiLogger.d(item.id) {
                    "send edit result: $success"
                }
            })
    }

    /**
     * A retry sends the existing item as it is, with no text check and no file or task snapshot in
     * its request context.
     */
    private suspend fun retrySendMessage(item: MessageItem) {
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))
        streamService.send(
            StreamRequest(
                action = StreamRequest.SendAction.Retry(
                    item
                ),
                requestContext = currentChatRequestContext()
            )
        )
    }

    private suspend fun sendInputMessage(
        text: String,
        sendBy: ChatEvents.SendBy,
        files: List<FileUploadInfo>,
        onResult: (Boolean) -> Unit = { success ->
            KimiLogger.i { "send result: $success" }
        }
    ) {
        //校验文件解析情况
        val fileUnParsed = files.any { it.attachment == null || it.fileParsed().not() }
        if (fileUnParsed) {
            showToast(Res.string.waiting_for_upload)
            return
        }
        // The snapshot is taken before the reset further down, so this message still uses the task
        // that was selected before the reset.
        val snapshot = getModel().chatTasksState.exportState(sendBy)

        val task = snapshot.selectedTask
        // The subscription gate runs before any session or draft change, so a denial leaves the
        // screen state as it was.
        if (task.isImageGen) {
            val pass = SubscriptionManager.checkImageGen()
            if (!pass) return
        }
        // Trimming drops whitespace and newline characters at both ends, so "  hi\n" becomes "hi".
        val finalText = snapshot.buildTaskPrompt(
            text
        ).trim { it.isWhitespace() || it.isNewLine() }

        // The new empty session is opened before sending, with loadDraft off, so the message goes
        // into the fresh chat and not the cleared draft.
        if (getModel().isSendWithNewChat(task)) {
            getModel().clearDraft()
            onNewChatSession(NewChatSessionRequest(session = Chat(), loadDraft = false, showLoading = false))
        }
        if (task.resetAfterSend()) {
            // Sends from the PC launcher keep the task selection even when the task asks for a
            // reset after sending.
            if (sendBy !is ChatEvents.SendBy.PcLauncher) {
                getModel().chatTasksState.reset(getModel().currentSession.id)
            }
        }
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))

        // For example, one file with blank text sends the hint's userPrompt; blank text with no
        // files sends an empty text block.
        val text = if (files.isNotEmpty() && finalText.isBlank()) {
            getModel().inputHintPrompt.userPrompt
        } else finalText
        val contentBlock = Block(
            text = TextBlock(text)
        )
        val attachmentBlocks = files.filter {
            it.attachment != null
        }.map {
            Block(
                file = it.attachment
            )
        }


        streamService.send(
            StreamRequest(
                action = StreamRequest.SendAction.Send(
                    message = ChatMessage(
                        role = Role.user, blocks = listOf(contentBlock) + attachmentBlocks
                    ), snapshot
                ), requestContext = currentChatRequestContext(files, snapshot, sendBy)
            ), onResult = { success -> onResult(success) }
        )
    }

    fun cancelChat() {
        streamService.cancel()
    }

    suspend fun loadHistorySession(
        chat: Chat?,
        isLoadedSession: Boolean = true,
        onResult: (Boolean) -> Unit,
        onComplete: () -> Unit
    ) {
        // A null chat opens an empty Chat(), which starts a blank session.
        onNewChatSession(
            NewChatSessionRequest(
                session = chat ?: Chat(),
                isLoadedSession = isLoadedSession,
                onResult = onResult,
                onComplete = onComplete
            )
        )
    }
}
