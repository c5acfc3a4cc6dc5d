/*
 * Turns each stream event from StreamServiceImpl into analytics without changing the stream.
 * onEvent is called once per event, and a `when` picks the branch by the event's subtype. Most
 * branches send one "android_tech_*" Tracker event, keyed by the chat id read from
 * streamService.chat.value, plus fields taken from the event. Some branches also call ChatTracker
 * or TtsAsrTracker for product events, reading shared state such as chatStream.messages,
 * messages.value, chatTtsService and ChatContext.Current. Event types with no branch are ignored,
 * and the plugin keeps no state between calls.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.extensions.isImageType
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.enterChatDetail
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.track.Tracker

/**
 * Holds no fields, so one instance can serve any number of events; all context comes from the
 * streamService argument.
 */
class TrackerPlugin : StreamPlugin {

    override fun onEvent(streamService: StreamServiceImpl, streamEvent: StreamEvent) {
        // Chat id passed to ChatTracker.chatMessageSend and onPptChatStart below; the technical
        // events read streamService.chat.value.id instead.
        val id = streamService.chatStream.chat.id

        Log.d("TrackerPlugin") { "onEvent: ${streamEvent.name}" }

        when (streamEvent) {
            is StreamEvent.MessageStore.MessageAdded -> {
                // Every Tracker chain adds fields with `with` and ends with `track()`; a missing
                // local error reason becomes an empty string, so the key is always present.
                Tracker("android_tech_message_added")
                    .with("chat_id", streamService.chat.value.id)
                    .with("message_id", streamEvent.messageItem.data.id)
                    .with("message_role", streamEvent.messageItem.data.role.name)
                    .with("message_status", streamEvent.messageItem.data.status.name)
                    .with("local_status", streamEvent.messageItem.localStatus.type.name)
                    .with("local_status_reason", streamEvent.messageItem.localStatus.errorDetail?.reason ?: "")
                    .track()
            }

            is StreamEvent.StreamOpt.MessageEvent -> {
                // The stream message is nullable here, so every field falls back to "" or false
                // and the event is still recorded when no message is attached.
                Tracker("android_tech_message_event")
                    .with("chat_id", streamService.chat.value.id)
                    .with("message_id", streamEvent.streamMessage?.data?.id ?: "")
                    .with("is_user", streamEvent.streamMessage?.isUser() ?: false)
                    .with("message_role", streamEvent.streamMessage?.data?.role?.name ?: "")
                    .with("message_status", streamEvent.streamMessage?.data?.status?.name ?: "")
                    .track()
            }

            is StreamEvent.MessageSend.Start -> {
                Tracker("android_tech_send_start")
                    .with("chat_id", streamService.chat.value.id)
                    .with("action", streamEvent.request.action.name)
                    .track()
            }

            is StreamEvent.MessageSend.Result -> {
                // Result and error message are passed through as the event carries them, with no
                // fallback.
                Tracker("android_tech_send_result")
                    .with("chat_id", streamService.chat.value.id)
                    .with("action", streamEvent.request.action.name)
                    .with("result", streamEvent.result)
                    .with("error_msg", streamEvent.errorMessage)
                    .track()
            }

            is StreamEvent.LoadHistory.Start -> {
                Tracker("android_tech_load_history_start")
                    .with("chat_id", streamService.chat.value.id)
                    .with("by_cache", streamEvent.byCache)
                    .track()
            }

            is StreamEvent.LoadHistory.Result -> {
                // Only the error's message is recorded; an absent error or message gives "".
                Tracker("android_tech_load_history_result")
                    .with("chat_id", streamService.chat.value.id)
                    .with("result", streamEvent.result)
                    .with("error_msg", streamEvent.error?.message ?: "")
                    .track()
            }

            is StreamEvent.ContinueStream.Start -> {
                // Records the message's event offset along with its id.
                Tracker("android_tech_continue_stream_start")
                    .with("chat_id", streamService.chat.value.id)
                    .with("event_offset", streamEvent.messageItem.eventOffset)
                    .with("message_id", streamEvent.messageItem.data.id)
                    .track()
            }

            is StreamEvent.ContinueStream.Result -> {
                Tracker("android_tech_continue_stream_result")
                    .with("chat_id", streamService.chat.value.id)
                    .with("event_offset", streamEvent.messageItem.eventOffset)
                    .with("message_id", streamEvent.messageItem.data.id)
                    .with("result", streamEvent.result)
                    .with("error_msg", streamEvent.errorMessage)
                    .track()
            }

            is StreamEvent.CancelStream.Start -> {
                // The start of a cancel only records which message is being cancelled.
                Tracker("android_tech_cancel_stream_start")
                    .with("chat_id", streamService.chat.value.id)
                    .with("message_id", streamEvent.message.data.id)
                    .track()
            }

            is StreamEvent.CancelStream.Result -> {
                Tracker("android_tech_cancel_stream_result")
                    .with("chat_id", streamService.chat.value.id)
                    .with("message_id", streamEvent.message.data.id)
                    .with("result", streamEvent.result)
                    .track()

                // Besides the technical event, the cancelled message is reported to ChatTracker as
                // an interrupted model reply, whatever the result.
                ChatTracker.interruptModelReply(streamEvent.message)
            }

            is StreamEvent.StreamOpt.Error -> {
                // error_detail uses Kotlin's toString on a nullable value, so an absent detail is
                // recorded as the text "null", while reason falls back to "".
                Tracker("android_tech_stream_error")
                    .with("chat_id", streamService.chat.value.id)
                    .with("message_id", streamEvent.streamMessage?.data?.id ?: "")
                    .with("message_role", streamEvent.streamMessage?.data?.role?.name ?: "")
                    .with("reason", streamEvent.errorDetail?.reason?.name ?: "")
                    .with("error_detail", streamEvent.errorDetail.toString())
                    .with("throwable", streamEvent.throwable?.message ?: "")
                    .with("error_msg", streamEvent.errorMsg)
                    .track()
            }

            is StreamEvent.StreamOpt.Completion -> {
                // Completion records the message's final status and any throwable message, each
                // defaulting to "".
                Tracker("android_tech_stream_completion")
                    .with("chat_id", streamService.chat.value.id)
                    .with("message_id", streamEvent.streamMessage?.data?.id ?: "")
                    .with("message_role", streamEvent.streamMessage?.data?.role?.name ?: "")
                    .with("message_status", streamEvent.streamMessage?.data?.status?.name ?: "")
                    .with("throwable", streamEvent.throwable?.message ?: "")
                    .track()
            }

            is StreamEvent.StreamOpt.MessageStatusChange -> {
                // Status changes drive most product tracking: user messages are reported once
                // complete, and assistant messages are reported by their state.
                val message = streamEvent.message
                if (message.isUser()) {
                    if (message.isComplete()) {
                        // True when no other user message exists in the stream. Example: with
                        // [user A, assistant B], A completing gives true; with [user A, assistant
                        // B, user C], C completing gives false because A matches.
                        val isFirstQuestion = streamService.chatStream.messages.none {
                            it.data.id != message.data.id && it.isUser()
                        }
                        ChatTracker.sendMessage(message, isFirstQuestion)
                        // Both come from the request stored on the message; if there is no
                        // request, both are null and the community and task reporting below is
                        // skipped.
                        val action = message.envData.request?.action
                        val context = message.envData.request?.context
                        // Only for messages sent from a community chat context; the question flag
                        // is 0 for an empty question and 1 otherwise, and the last argument is the
                        // id of the first image block or "".
                        context?.communityChat?.let {
                            ChatTracker.chatMessageSend(
                                id,
                                it.fromPage,
                                if (it.question.isEmpty()) 0 else 1,
                                it.segmentFrom,
                                it.moment,
                                // id of the first attached image, if any
                                message.data.blocks.firstOrNull { block ->
                                    block.hasFile && block.file.isImageType()
                                }?.file?.id ?: "",
                            )
                        }
                        // Task submission is reported only for a plain Send action, and a
                        // problem-solving scenario adds a second report.
                        if (action is StreamRequest.SendAction.Send) {
                            ChatTracker.taskSubmit(action.taskSnapshot, message)
                            if (context?.scenario == Scenario.SCENARIO_PROBLEM_SOLVE) {
                                ChatTracker.taskProblemMessageSubmit(message)
                            }
                        }


                        // Sent only once the user message is complete; the prompt length is the
                        // character count of userContent.
                        Tracker("android_tech_message_sent")
                            .with("chat_id", streamService.chat.value.id)
                            .with("message_id", message.data.id)
                            .with("user_prompt_length", message.userContent.length)
                            .track()
                    }
                } else if (message.isAssistant()) {
                    // Completed assistant messages with a photo report a photo show; a generating
                    // message starts TTS tracking with autoPlay only when a TTS service is
                    // present.
                    if (message.isComplete()) {
                        if (message.hasPhoto()) {
                           ChatTracker.onPhotoShow(message);
                        }
                    } else if (message.isGenerating() && streamService.chatTtsService != null) {
                        TtsAsrTracker.startTts(source = "default_speak_btn", item = message, autoPlay = true)
                    }

                    // Runs for every status change whose new status is not generating, passing
                    // half the message count by integer division, e.g. 7 messages give 3.
                    if (!message.isGenerating()) {
                        ChatTracker.modelFinishReply(message, streamService.messages.value.size / 2)
                    }

                }


                // Recorded for every status change of either role, after the role-specific
                // reporting above; a missing old status becomes "".
                Tracker("android_tech_message_status_change")
                    .with("chat_id", streamService.chat.value.id)
                    .with("message_id", streamEvent.message.data.id)
                    .with("message_role", streamEvent.message.data.role.name)
                    .with("old_status", streamEvent.oldStatus?.name ?: "")
                    .with("message_status", streamEvent.message.data.status.name)
                    .track()
            }

            is StreamEvent.StreamStatusChange -> {
                // Records both the previous and the new stream status names.
                Tracker("android_tech_stream_status_change")
                    .with("chat_id", streamService.chat.value.id)
                    .with("old_status", streamEvent.oldStatus.name)
                    .with("stream_status", streamEvent.status.name)
                    .track()
            }

            is StreamEvent.NetworkStatusChange -> {
                // The network type is recorded as the event carries it.
                Tracker("android_tech_network_change")
                    .with("chat_id", streamService.chat.value.id)
                    .with("network_status", streamEvent.networkType)
                    .track()
            }

            is StreamEvent.StreamOpt.MessageLocalStatusChange -> {
                // Records the local status and its error reason both before and after the change,
                // each reason defaulting to "".
                Tracker("android_tech_message_local_status_change")
                    .with("chat_id", streamService.chat.value.id)
                    .with("message_id", streamEvent.message.data.id)
                    .with("message_role", streamEvent.message.data.role.name)
                    .with("old_local_status", streamEvent.oldStatus.type.name)
                    .with("old_local_status_reason", streamEvent.oldStatus.errorDetail?.reason?.name ?: "")
                    .with("local_status", streamEvent.message.localStatus.type.name)
                    .with("local_status_reason", streamEvent.message.localStatus.errorDetail?.reason?.name ?: "")
                    .track()
            }

            is StreamEvent.StreamOpt.ChatReady -> {
                // When the chat is ready, the technical event is sent and then chat-detail entry
                // is reported with how the detail was entered, taken from ChatContext.Current.
                Tracker("android_tech_chat_ready")
                    .with("chat_id", streamService.chat.value.id)
                    .track()
                ChatTracker.enterChatDetail(
                    streamEvent.chat,
                    false,
                    ChatContext.Current.enterChatDetailBy,
                    false,
                )
            }

            is StreamEvent.StreamOpt.NewBlock -> {
                val streamMessage = streamEvent.streamMessage
                val newBlock = streamEvent.newBlock
                // On the first text or thinking block, the user message is found by matching the
                // stream message's parentId; if none matches, MessageItem.empty is passed so
                // modelStartReply still runs, and the device vibrates.
                if (streamEvent.firstTextOrThink) {
                    val userMessage =
                        streamService.messages.value.firstOrNull { it.data.id == streamMessage.data.parentId }
                            ?: MessageItem.empty
                    ChatTracker.modelStartReply(userMessage, streamMessage)
                    platformPlayVibrate(false)
                }
                // Only when the message holds exactly one block, so this branch runs for the block
                // that gives the message its first block.
                if (streamMessage.data.blocks.size == 1) {
                    Tracker("android_tech_message_first_block")
                        .with("chat_id", streamService.chat.value.id)
                        .with("message_id", streamMessage.data.id)
                        .with("block_type", newBlock.contentCase.name)
                        .track()

                    // The slides type comes from the request context and may be null, in which
                    // case no PPT start is reported.
                    val slidesType = streamMessage.envData.request?.context?.slidesOptions?.type
                    if (streamMessage.data.scenario == Scenario.SCENARIO_SLIDES && slidesType != null) {
                        // TYPE_JSON maps to "json", both banana types map to "banana", and every
                        // other type maps to "html".
                        val pptType = when (slidesType) {
                            Type.TYPE_JSON -> "json"
                            Type.TYPE_BANANA_PPT, Type.TYPE_AGENTIC_BANANA -> "banana"
                            else -> "html"
                        }
                        ChatTracker.onPptChatStart(id, streamMessage.data.id, pptType)
                    }
                }
            }

            else -> {
                // other events are not tracked
            }
        }
    }


    /**
     * Returns the default chatService from StreamPlugin unchanged.
     */
    override val chatService: ChatService
        get() = super.chatService
}
