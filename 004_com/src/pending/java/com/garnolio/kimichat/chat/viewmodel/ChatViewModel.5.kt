/*
 * Sends user chat messages through the stream service in three forms: an edit of an existing item,
 * a retry of an item, and fresh input with attachments. Each path first resets voice input and
 * prepares text-to-speech through delegate events. It then wraps the action and the current chat
 * request context in a StreamRequest and hands it to streamService. Fresh sends also check uploads
 * and image-generation quota, may open a new chat session first, and may reset the task selection.
 * streamService is lateinit, so it must be assigned before any send method runs.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBrief
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.utils.isNewLine
import com.garnolio.kimichat.data.config.isAgent
import com.garnolio.kimichat.data.config.isImageGen
import com.garnolio.kimichat.data.config.resetAfterSend
import com.garnolio.kimichat.subscription.SubscriptionManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.waiting_for_upload

class ChatViewModel(
    private val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(), ChatScreenViewModelListener {

    private lateinit var streamService: StreamService

    private suspend fun doOnSendEditMessage(
        item: MessageItem,
        content: String
    ) {
        // Empty or whitespace-only edits are dropped before any voice or text-to-speech state is
        // touched.
        if (content.isBlank()) {
            return
        }
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))
        streamService.send(
            StreamRequest(
                StreamRequest.SendAction.Edit(item, content),
                currentChatRequestContext()
            )
        ) {
            // A false result from the stream service clears the message list's state.
            if (!it) {
                getModel().messageRecyclerView.clearMessagesState()
            }
        }
    }

    private suspend fun retrySendMessage(item: MessageItem) {
        //reset
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))
        // Retries always export the task state as if sent by the send button, whatever the
        // original source was.
        streamService.send(
            StreamRequest(
                StreamRequest.SendAction.Retry(item),
                currentChatRequestContext(
                    sendBy = getModel().chatTasksState.exportState(ChatEvents.SendBy.SendBtn)
                )
            )
        )
    }

    internal suspend fun sendInputMessage(
        input: String,
        sendBy: ChatEvents.SendBy,
        attachmentList: List<FileUploadInfo>,
        onResult: (Boolean) -> Unit = {}
    ) {
        //检查上传文件异常
        if (attachmentList.any { it.attachment == null || !it.fileParsed() }) {
            // One attachment that is unuploaded or not yet parsed blocks the whole send.
            showToast(Res.string.waiting_for_upload)
            return
        }
        val nowTasksState = getModel().chatTasksState.exportState(sendBy)
        val selectTask = nowTasksState.selectedTask
        val taskKimiPlus = getModel().chatTasksState.taskKimiPlus
        //生图判断次数
        if (selectTask.isImageGen && !SubscriptionManager.checkImageGen()) {
            // Image-generation tasks stop here when the subscription check returns false.
            return
        }
        val content = nowTasksState.buildTaskPrompt(input)
        // Trims whitespace and any character isNewLine accepts from both ends, so "  hi\n" becomes
        // "hi".
        val finalContent = content.trim { it.isWhitespace() || it.isNewLine() }
        // The draft is cleared and a new session is opened before sending, so the message goes
        // into the new chat. Agent tasks start that chat with their kimiplus, looked up by
        // kimiplusId.
        if (getModel().isSendWithNewChat(selectTask)) {
            getModel().clearDraft()
            val request = NewChatSessionRequest(
                chat = if (selectTask.isAgent) {
                    Chat(
                        kimiplus = KimiPlusDataCenter.getKimiPlus(
                            selectTask.kimiplusId
                        )
                    )
                } else {
                    Chat()
                },
                focusInput = false,
                waiting = false,
                lazyHide = true,
            )
            onNewChatSession(request)
        }
        // nowTasksState was exported above, so this reset does not change the message being sent.
        // Sends from PcLauncher keep their selection.
        if (selectTask.resetAfterSend() && sendBy !is ChatEvents.SendBy.PcLauncher) {
            getModel().chatTasksState.reset()
        }
        // reset
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.PrepareToSend))

        // Text left blank after trimming becomes an empty string, which the step below uses to
        // drop the text block.
        val textBlock = Block(
            text = TextBlock(content = if (finalContent.isBlank()) "" else finalContent)
        )
        val attachmentBlocks = attachmentList.filter { it.attachment != null }
            .map { Block(file = it.attachment) }
        // With text "hi" and two files, the result is [text, file, file]. Attachment-only sends
        // carry just the file blocks.
        val joinBlock =
            if (textBlock.text.content.isEmpty()) attachmentBlocks else listOf(textBlock) + attachmentBlocks
        streamService.send(
            StreamRequest(
                StreamRequest.SendAction.Send(
                    ChatMessage(
                        role = Role.user, blocks = joinBlock,
                        brief = KimiPlusBrief(
                            taskKimiPlus.id,
                            name = taskKimiPlus.name
                        ),
                    ),
                    nowTasksState
                ),
                currentChatRequestContext(
                    attachmentList = attachmentList,
                    sendBy = nowTasksState,
                    eventSource = sendBy
                )
            )
        ) {
            // Passes the stream service's success flag straight to the caller.
            onResult.invoke(it)
        }
    }

}
