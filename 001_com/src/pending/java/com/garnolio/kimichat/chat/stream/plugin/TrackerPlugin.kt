/*
 * Turns stream events from StreamServiceImpl into analytics. Most event kinds produce one Tracker
 * record tagged with the chat id, and some also call ChatTracker, TtsAsrTracker or RagRefTracker.
 * Message status changes drive send tracking for completed user messages, covering the
 * first-message check, community-chat data and task submission. For assistant messages they drive
 * photo or TTS tracking. The first text or thinking block of a reply is reported as the model
 * reply and triggers a vibration. The class has no fields and reads the chat, messages and TTS
 * service from the service on every call; unmatched events are ignored.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.extensions.isImageType
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.track.Tracker

class TrackerPlugin : StreamPlugin {
    override fun onEvent(service: StreamServiceImpl, streamEvent: StreamEvent) {
        // Read once before the when, but only the community-chat send tracking uses it. Every
        // Tracker record reads service.chat.value.id again itself.
        val chatId = service.chat.value.id
        // Logs each incoming event by name, including events the when below ignores.
        Log.d("TrackerPlugin") { "onEvent: ${streamEvent.name}" }
        when (streamEvent) {
            is StreamEvent.MessageStore.MessageAdded -> {
                Tracker("android_tech_message_added")
                    .with("chat_id", service.chat.value.id)
                    .with("message_id", streamEvent.messageItem.data.id)
                    .with("message_role", streamEvent.messageItem.data.role.name)
                    .with("message_status", streamEvent.messageItem.data.status.name)
                    .with("local_status", streamEvent.messageItem.localStatus.type.name)
                    .with("local_status_reason", streamEvent.messageItem.localStatus.errorDetail?.reason ?: "")
                    .track()
            }

            is StreamEvent.StreamOpt.MessageEvent -> {
                Tracker("android_tech_message_event")
                    .with("chat_id", service.chat.value.id)
                    .with("message_id", streamEvent.streamMessage?.data?.id ?: "")
                    .with("is_user", streamEvent.streamMessage?.isUser() ?: false)
                    .with("message_role", streamEvent.streamMessage?.data?.role?.name ?: "")
                    .with("message_status", streamEvent.streamMessage?.data?.status?.name ?: "")
                    .track()
            }

            is StreamEvent.MessageSend.Start -> {
                Tracker("android_tech_send_start")
                    .with("chat_id", service.chat.value.id)
                    .with("action", streamEvent.request.action.name)
                    .track()
            }

            is StreamEvent.MessageSend.Result -> {
                Tracker("android_tech_send_result")
                    .with("chat_id", service.chat.value.id)
                    .with("action", streamEvent.request.action.name)
                    .with("result", streamEvent.result)
                    .with("error_msg", streamEvent.errorMessage)
                    .track()
            }

            is StreamEvent.LoadHistory.Start -> {
                Tracker("android_tech_load_history_start")
                    .with("chat_id", service.chat.value.id)
                    .with("by_cache", streamEvent.byCache)
                    .track()
            }

            is StreamEvent.LoadHistory.Result -> {
                Tracker("android_tech_load_history_result")
                    .with("chat_id", service.chat.value.id)
                    .with("result", streamEvent.result)
                    .with("error_msg", streamEvent.errorMessage)
                    .track()
            }

            is StreamEvent.ContinueStream.Start -> {
                Tracker("android_tech_continue_stream_start")
                    .with("chat_id", service.chat.value.id)
                    .with("message_id", streamEvent.messageItem.data.id)
                    .track()
            }

            is StreamEvent.ContinueStream.Result -> {
                Tracker("android_tech_continue_stream_result")
                    .with("chat_id", service.chat.value.id)
                    .with("message_id", streamEvent.messageItem.data.id)
                    .with("result", streamEvent.result)
                    .with("error_msg", streamEvent.errorMessage)
                    .track()
            }

            is StreamEvent.CancelStream.Start -> {
                Tracker("android_tech_cancel_stream_start")
                    .with("chat_id", service.chat.value.id)
                    .with("message_id", streamEvent.message.data.id)
                    .track()
            }

            is StreamEvent.CancelStream.Result -> {
                Tracker("android_tech_cancel_stream_result")
                    .with("chat_id", service.chat.value.id)
                    .with("message_id", streamEvent.message.data.id)
                    .with("result", streamEvent.result)
                    .track()

                // Runs after the tech record for every cancel result, so the interrupted reply is
                // reported whether or not the cancel succeeded.
                ChatTracker.interruptModelReply(streamEvent.message)
            }

            is StreamEvent.StreamOpt.Error -> {
                Tracker("android_tech_stream_error")
                    .with("chat_id", service.chat.value.id)
                    .with("message_id", streamEvent.streamMessage?.data?.id ?: "")
                    .with("message_role", streamEvent.streamMessage?.data?.role?.name ?: "")
                    .with("reason", streamEvent.errorDetail?.reason?.name ?: "")
                    .with("error_detail", streamEvent.errorDetail.toString())
                    .with("throwable", streamEvent.throwable.message ?: "")
                    .with("error_msg", streamEvent.errorMsg)
                    .track()
            }

            is StreamEvent.StreamOpt.Completion -> {
                Tracker("android_tech_stream_completion")
                    .with("chat_id", service.chat.value.id)
                    .with("message_id", streamEvent.streamMessage?.data?.id ?: "")
                    .with("message_role", streamEvent.streamMessage?.data?.role?.name ?: "")
                    .with("message_status", streamEvent.streamMessage?.data?.status?.name ?: "")
                    .track()
            }

            is StreamEvent.StreamOpt.MessageStatusChange -> {
                val message = streamEvent.message

                when {
                    message.isUser() -> {
                        // Only a user message that has reached complete is counted as sent. Other
                        // user statuses still reach the generic status-change record below.
                        if (message.isComplete()) {
                            // True when no other user message exists in chatStream.messages; the
                            // message itself is excluded by id. For example, [this user message,
                            // assistant] gives true, while [earlier user, assistant, this user
                            // message] gives false.
                            val isFirstMessage = service.chatStream.messages
                                .none { it.data.id != message.data.id && it.isUser() }

                            ChatTracker.sendMessage(message, isFirstMessage)

                            // Despite its name, this holds the request action. Only a Send action
                            // carries a real taskSnapshot, which is taken from the cast further
                            // down.
                            val taskSnapshot = message.envData.request?.action
                            val requestContext = message.envData.request?.context

                            // Runs only for requests whose context has communityChat set; other
                            // sends skip the community metrics.
                            requestContext?.communityChat?.let { communityChat ->
                                val enterChat = communityChat.fromPage
                                // An empty question is reported as chat type 0, and any non-empty
                                // question as 1.
                                val chatType = if (communityChat.question.isEmpty()) 0 else 1
                                val segmentFrom = communityChat.segmentFrom
                                val moment = communityChat.moment
                                // Id of the first block holding an image file, or an empty string
                                // when the message has no image.
                                val imageId = message.data.blocks
                                    .firstOrNull { it.hasFile && it.file.isImageType() }
                                    ?.file
                                    ?.id ?: ""
                                // 埋点
                                ChatTracker.chatMessageSend(
                                    chatId,
                                    enterChat,
                                    chatType,
                                    segmentFrom,
                                    moment,
                                    imageId,
                                )
                            }


                            (taskSnapshot as? StreamRequest.SendAction.Send)?.let { sendAction ->
                                ChatTracker.taskSubmit(taskSnapshot = sendAction.taskSnapshot, message = message)
                                // The problem-solve metric is sent only for Send actions whose
                                // context scenario is SCENARIO_PROBLEM_SOLVE. Other actions never
                                // reach this check.
                                if(requestContext?.scenario == Scenario.SCENARIO_PROBLEM_SOLVE){
                                    ChatTracker.taskProblemMessageSubmit(message)
                                }
                            }

                            // This record is emitted only for complete user messages, after the
                            // business trackers above have run.
                            Tracker("android_tech_message_sent")
                                .with("chat_id", service.chat.value.id)
                                .with("message_id", message.data.id)
                                .with("user_prompt_length", message.userContent.length)
                                .track()
                        }
                    }

                    // A complete assistant message with a photo reports the photo as shown. A
                    // message still generating starts TTS tracking instead.
                    message.isAssistant() -> {
                        if (message.isComplete()) {
                            if(message.hasPhoto()) {
                                ChatTracker.onPhotoShow(message)
                            }
                        } else if (message.isGenerating()) {
                            // TTS tracking starts only when the service has a TTS service. It
                            // fires again on every status change that leaves the message
                            // generating.
                            if (service.chatTtsService != null) {
                                TtsAsrTracker.startTts(
                                    "default_speak_btn",
                                    message,
                                    true
                                )
                            }
                        }
                    }
                }

                // Recorded for every status change and every role, including roles neither branch
                // above handles. A null old status becomes an empty string.
                Tracker("android_tech_message_status_change")
                    .with("chat_id", service.chat.value.id)
                    .with("message_id", message.data.id)
                    .with("message_role", message.data.role.name)
                    .with("old_status", streamEvent.oldStatus?.name ?: "")
                    .with("message_status", message.data.status.name)
                    .track()
            }
            is StreamEvent.StreamStatusChange -> {
                Tracker("android_tech_stream_status_change")
                    .with("chat_id", service.chat.value.id)
                    .with("old_status", streamEvent.oldStatus.name)
                    .with("stream_status", streamEvent.status.name)
                    .track()
            }
            is StreamEvent.NetworkStatusChange -> {
                Tracker("android_tech_network_change")
                    .with("chat_id", service.chat.value.id)
                    .with("network_status", streamEvent.networkType)
                    .track()
            }
            is StreamEvent.StreamOpt.MessageLocalStatusChange -> {
                val message = streamEvent.message
                Tracker("android_tech_message_local_status_change")
                    .with("chat_id", service.chat.value.id)
                    .with("message_id", message.data.id)
                    .with("message_role", message.data.role.name)
                    .with("old_local_status", streamEvent.oldStatus.type.name)
                    .with("old_local_status_reason", streamEvent.oldStatus.errorDetail?.reason?.name ?: "")
                    .with("local_status", message.localStatus.type.name)
                    .with("local_status_reason", message.localStatus.errorDetail?.reason?.name ?: "")
                    .track()
            }
            is StreamEvent.StreamOpt.ChatReady -> {
                Tracker("android_tech_chat_ready")
                    .with("chat_id", service.chat.value.id)
                    .track()
                // Sets the global flag before the chat-detail entry is reported, so RagRefTracker
                // sees the history-page origin.
                RagRefTracker.fromHistoryPage = true
                // Uses the chat id carried by the event rather than service.chat, and the entry
                // source from ChatContext.Current.
                ChatTracker.enterChatDetail(
                    streamEvent.chat.id,
                    true,
                    ChatContext.Current.enterChatDetailBy
                    ,false
                )
            }

            is StreamEvent.StreamOpt.NewBlock -> {
                // Both early returns leave onEvent entirely. This is harmless only because nothing
                // follows the when.
                val data = streamEvent.streamMessage ?: return
                val block = streamEvent.newBlock ?: return

                // 首次 Blocks
                val firstBlocks = data.data.blocks.filter { it.hasText || it.hasThink }
                if (firstBlocks.size == 1) {
                    // Needed because the single text/think block may be an older one. For example,
                    // with blocks [text, image] and a new image block, the count is still 1, but
                    // the new block is not text, so the reply is not reported again.
                    if (block.hasText || block.hasThink) {
                        // The reply is paired with its parent message found by parentId. If the
                        // parent is not in service.messages, MessageItem.empty is passed instead.
                        val request =
                            service.messages.value.firstOrNull { it.data.id == data.data.parentId }
                                ?: MessageItem.empty

                        ChatTracker.modelReply(request, data)

                        // The vibration fires only together with the model-reply report, so it
                        // happens at most once per message under the rule above.
                        platformPlayVibrate()
                    }
                }


                // 第一个 Block
                if (data.data.blocks.size == 1) {
                    Tracker("android_tech_message_first_block")
                        .with("chat_id", service.chat.value.id)
                        .with("message_id", data.data.id)
                        .with("block_type", block.contentCase.name)
                        .track()
                }
            }
            else -> {}
        }
    }
}
