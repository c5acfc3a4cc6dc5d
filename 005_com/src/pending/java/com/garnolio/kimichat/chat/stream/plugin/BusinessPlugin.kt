/*
 * Applies business side effects to chat stream events: it shows error toasts and a login prompt,
 * refreshes subscription remote config, and pushes artifact previews for deep-research messages.
 * It also keeps a per-message membership snapshot. MessageAdded computes the snapshot, puts it in
 * KimiDataCenter's in-memory map and writes it as JSON to KimiKV. LoadHistory.Result reads it back
 * into the map. Completion and history loading delete the KimiKV entry once the message is
 * finished. Events without a branch are ignored.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.common.error.v1.Reason as ErrorReason
import com.garnolio.kimi.proto.kimi.chat.v1.Reason
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.order.v1.Membership as OrderMembership
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.model.MessageLocalStatusType
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showNetTimeoutToast
import com.garnolio.kimichat.common.showOverLimitToast
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.utils.Throttle
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getFeatureWithContext
import com.garnolio.kimichat.subscription.getMemberships
import kotlinx.coroutines.launch

class BusinessPlugin : StreamPlugin {

    /**
     * One throttle for the whole plugin instance, so preview updates from every message share the
     * same rate limit.
     */
    private var updatePreviewThrottle = Throttle(300)

    override val chatService: ChatService
        get() = super.chatService

    override fun onEvent(streamService: StreamServiceImpl, event: StreamEvent) {
        when (event) {

            is StreamEvent.StreamOpt.DoneEvent -> {
                checkAiPptGenerate()
            }

            is StreamEvent.MessageStore.OnMessageUpdated -> {
                // Only the first item of allMessages is checked, and an empty list does nothing.
                // The throttle allows streaming updates at a limited rate. A message that is not
                // streaming or canceling always updates, so its final state is never dropped.
                event.allMessages.firstOrNull()?.let { messageItem ->
                    if (messageItem.isDeepResearch && (!updatePreviewThrottle.shouldThrottle() || !messageItem.isStreamingOrCancelingMessage)) {
                        streamService.streamScope.launch {
                            ArtifactPreviewManager.updatePreviewState(messageItem.data.id, messageItem)
                        }
                    }
                }
            }

            is StreamEvent.StreamOpt.Completion -> {
                // Fetches config tagged "chat_streaming" on every completion event, finished or
                // not.
                SubscriptionManager.fetchRemoteConfig("chat_streaming")
                event.streamMessage?.let {
                    // Only the persisted entry is dropped. The in-memory snapshot map keeps its
                    // entry.
                    if (it.isFinished) {
                        KimiKV.user.remove(getStreamingMessageMembershipsKey(it.data.id))
                    }
                }
            }

            is StreamEvent.LoadHistory.Result -> {
                checkAiPptGenerate()
                // A null list does nothing. Only assistant messages that yield a feature are
                // restored.
                event.list?.filter { it.isAssistant }?.forEach {
                    getFeatureWithContext(it, streamService.messages.value, streamService.chat.value)?.let { feature ->
                        val key = getStreamingMessageMembershipsKey(it.data.id)
                        // Restores the membership snapshot saved when the message was added; if
                        // nothing was stored for this id, the in-memory snapshot is left as is.
                        KimiKV.user.getString(key)?.takeIf { stored -> stored.isNotEmpty() }?.let { stored ->
                            KimiDataCenter.streamingMessageMembershipsSnapshotMap[it.data.id] =
                                KimiJson.decode<Map<Membership.Level, OrderMembership>>(stored)
                        }
                        // The restore runs before the removal. A finished message therefore gets
                        // its snapshot loaded once, and later history loads find nothing to
                        // restore.
                        if (it.isFinished) { // clear cache
                            KimiKV.user.remove(key)
                        }
                    }
                }
            }

            is StreamEvent.MessageStore.MessageAdded -> {
                // A message without a feature gets no snapshot. Adding the same id again
                // overwrites both copies.
                getFeatureWithContext(event.messageItem, streamService.messages.value, streamService.chat.value)?.let {
                    val memberships = getMemberships(it)
                    KimiDataCenter.streamingMessageMembershipsSnapshotMap[event.messageItem.data.id] = memberships
                    KimiKV.user.putString(getStreamingMessageMembershipsKey(event.messageItem.data.id), KimiJson.encode(memberships))
                }
            }

            is StreamEvent.StreamOpt.NewBlock -> {
                // Only the first text or think block of a message triggers a config fetch.
                if (event.firstTextOrThink) {
                    SubscriptionManager.fetchRemoteConfig("new_block")
                }
            }

            is StreamEvent.StreamOpt.BlockError -> {
                // For this reason the stream shows the over-limit toast and then asks for login.
                if (event.error.reason == Reason.REASON_ANONYMOUS_USAGE_EXCEEDED) {
                    showOverLimitToast()
                    requestLogin(trackSrc = "chat_stream_block_error")
                }
            }

            is StreamEvent.StreamOpt.MessageLocalStatusChange -> {
                // Only SendFailed and SendTimeout produce feedback. Every other local status type
                // is ignored.
                event.message.localStatus.let { localStatus ->
                    val errorDetail = localStatus.errorDetail
                    val reason = errorDetail?.reason
                    if (localStatus.type == MessageLocalStatusType.SendFailed) {
                        when (reason) {
                            ErrorReason.REASON_ANONYMOUS_REQUIRE_LOGIN -> {
                                showOverLimitToast()
                            }

                            ErrorReason.REASON_INVALID_AUTH_TOKEN -> {

                            }

                            else -> {
                                // A toast appears only when there is no paywall and the error is
                                // either not message-style or has no feature. For example,
                                // REASON_QUOTA_EXCEEDED with a feature shows no toast, while the
                                // same reason without a feature does. A null errorDetail passes
                                // both checks.
                                if (errorDetail?.hasPaywall != true && (!errorDetail.isMessageStyleError() || getFeatureWithContext(event.message, streamService.messages.value, streamService.chat.value) == null)) { // 富文本气泡消息错误类型单独处理
                                    // Falls back to the generic network error toast when the
                                    // localized message is null or empty.
                                    errorDetail?.localizedMessage?.message.takeIf { !it.isNullOrEmpty() }?.let { message ->
                                        showToast(message)
                                    } ?: run {
                                        showNetErrorToast()
                                    }
                                }
                            }
                        }
                    } else if (localStatus.type == MessageLocalStatusType.SendTimeout) {
                        showNetTimeoutToast()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * For message id "abc" the key is "streaming_msg_abc_memberships".
     */
    private fun getStreamingMessageMembershipsKey(messageId: String) = "streaming_msg_${messageId}_memberships"

    private fun checkAiPptGenerate() {
    }
}
