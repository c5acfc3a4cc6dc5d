/*
 * Applies business side effects to chat stream events: it keeps per-message membership snapshots,
 * refreshes subscription remote config, logs deep-research previews and shows toasts or asks for
 * login on errors. A snapshot is taken when a message is added, held in KimiDataCenter's in-memory
 * map and written as JSON to the user key-value store. When history loads, it is read back into
 * the map, and the stored copy is deleted once its message is finished. Error handling picks at
 * most one toast per failed send, based on the error reason and on whether the message has a
 * feature context.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.common.error.v1.Reason.REASON_ANONYMOUS_REQUIRE_LOGIN
import com.garnolio.kimi.proto.common.error.v1.Reason.REASON_CHAT_CONCURRENCY_EXCEEDED
import com.garnolio.kimi.proto.common.error.v1.Reason.REASON_CLAW_BOT_DISCONNECTED
import com.garnolio.kimi.proto.common.error.v1.Reason.REASON_INVALID_AUTH_TOKEN
import com.garnolio.kimi.proto.common.error.v1.Reason.REASON_QUOTA_EXCEEDED
import com.garnolio.kimi.proto.common.error.v1.Reason.REASON_RATE_LIMIT_EXCEEDED
import com.garnolio.kimi.proto.common.error.v1.Reason.REASON_SERVER_OVERLOADED
import com.garnolio.kimi.proto.common.error.v1.Reason.REASON_SERVER_OVERLOADED_FOR_FREE_USER
import com.garnolio.kimi.proto.kimi.chat.v1.Reason
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageLocalStatusType
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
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
     * One throttle is shared by every OnMessageUpdated event, and it only limits previews of
     * messages that are still streaming or canceling.
     */
    private val updatePreviewThrottle = Throttle(interval = 300)

    override fun onEvent(streamService: StreamServiceImpl, event: StreamEvent) {
        when (event) {

            is StreamEvent.StreamOpt.DoneEvent -> {
                checkAiPptGenerate()
            }

            is StreamEvent.MessageStore.OnMessageUpdated -> {
                // Only the first entry of allMessages is checked, so an empty list or a first
                // message that is not deep research ends handling here.
                val deepResearchMsg = event.allMessages
                    .firstOrNull()
                    ?.takeIf { it.isDeepResearch() }
                    ?: return
                // shouldThrottle() is called on every deep-research update, before the streaming
                // check, so the throttle's state changes even for finished messages that are then
                // previewed anyway.
                if (updatePreviewThrottle.shouldThrottle() && deepResearchMsg.isStreamingOrCancelingMessage()) {
                    return

                }
                // The preview runs in the stream's coroutine scope rather than inline in onEvent.
                streamService.streamScope.launch {
                    deepResearchPreview(deepResearchMsg)
                }
            }

            is StreamEvent.MessageStore.MessageAdded -> {
                val messageItem = event.messageItem
                // With no feature context there is nothing to snapshot, so neither the map nor the
                // store is touched.
                val feature = messageItem.getFeatureWithContext(
                    messages = streamService.messages.value,
                    chat = streamService.chat.value,
                ) ?: return
                // The same map goes to the in-memory snapshot and to the store, and the store copy
                // is what LoadHistory later restores under the same key.
                feature.getMemberships().toMutableMap()
                    .let { memberships ->
                        KimiDataCenter.streamingMessageMembershipsSnapshotMap[messageItem.data.id] =
                            memberships
                        KimiKV.user.putString(
                            getStreamingMessageMembershipsKey(messageItem.data.id),
                            KimiJson.encode(memberships)
                        )
                    }

            }

            is StreamEvent.StreamOpt.Completion -> {
                // The config refresh runs on every Completion event, even when streamMessage is
                // null.
                SubscriptionManager.fetchRemoteConfig("chat_streaming")
                event.streamMessage?.let { streamMessage ->
                    if (streamMessage.isFinished()) {
                        // Only the persisted copy is removed; the in-memory map entry stays for
                        // the rest of the session.
                        KimiKV.user.remove(getStreamingMessageMembershipsKey(streamMessage.data.id))
                    }
                }
            }

            is StreamEvent.StreamOpt.NewBlock -> {
                if (event.firstTextOrThink) {
                    SubscriptionManager.fetchRemoteConfig(trigger = "new_block")
                }
            }

            is StreamEvent.LoadHistory.Result -> {
                // A null list skips the loop, but checkAiPptGenerate below still runs.
                event.list?.filter { it.isAssistant() }?.forEach { messageItem ->
                    val feature = messageItem.getFeatureWithContext(
                        messages = streamService.messages.value,
                        chat = streamService.chat.value,
                    ) ?: return@forEach
                    val key = getStreamingMessageMembershipsKey(messageItem.data.id)
                    // The decode type must match what MessageAdded encoded. If the decode gives
                    // null, for example when no value is stored under the key, nothing is
                    // restored.
                    KimiJson.decode<Map<Membership.Level, com.garnolio.kimi.proto.kimi.order.v1.Membership>>(
                        KimiKV.user.getString(key)
                    )?.let { restored ->
                        KimiDataCenter.streamingMessageMembershipsSnapshotMap[messageItem.data.id] =
                            restored.toMutableMap()
                    }


                    // Restoring happens before removal, so a finished message still gets its
                    // snapshot in memory once, and then its stored copy is dropped.
                    if (messageItem.isFinished()) {
                        KimiKV.user.remove(key)
                    }
                }

                checkAiPptGenerate()
            }

            is StreamEvent.StreamOpt.BlockError -> {
                // Only this chat reason gets a reaction; other block errors are ignored here.
                if (event.error.reason == Reason.REASON_ANONYMOUS_USAGE_EXCEEDED) {
                    showOverLimitToast()
                    requestLogin(from = "chat_stream_block_error")
                }
            }

            is StreamEvent.StreamOpt.MessageLocalStatusChange -> {
                val localStatus = event.message.localStatus
                val errorDetail = localStatus.errorDetail
                val reason = errorDetail?.reason
                when {
                    // Branch order matters here. A login-required reason shows the over-limit
                    // toast. An invalid token or a paywall stays silent. A message-style error on
                    // a message with feature context stays silent. Anything else shows the
                    // server's localized message, or a generic network error if that message is
                    // empty or missing.
                    localStatus.type == MessageLocalStatusType.SendFailed -> {
                        when {
                            reason == REASON_ANONYMOUS_REQUIRE_LOGIN -> showOverLimitToast()
                            reason == REASON_INVALID_AUTH_TOKEN || errorDetail?.hasPaywall == true -> {}
                            // Message-style errors with a feature context get no toast
                            errorDetail.isMessageStyleError() && event.message.getFeatureWithContext(
                                messages = streamService.messages.value,
                                chat = streamService.chat.value,
                            ) != null -> {}

                            else ->
                                errorDetail?.localizedMessage?.message
                                    .orEmpty()
                                    .takeIf { it.isNotEmpty() }
                                    ?.let(::showToast) ?: showNetErrorToast()

                        }
                    }

                    localStatus.type == MessageLocalStatusType.SendTimeout -> {
                        showNetTimeoutToast()
                    }
                    else -> {}
                }

            }

            else -> {}
        }
    }

    /**
     * For example, id "abc" gives "streaming_msg_abc_memberships". Writes, reads and removals all
     * build the key through this function.
     */
    private fun getStreamingMessageMembershipsKey(id: String) =
        "streaming_msg_${id}_memberships"

    /**
     * Deep-research progress preview for the message being streamed. The desktop app has no
     * preview surface (no widget or notification), so the update is only logged.
     */
    private fun deepResearchPreview(message: MessageItem) {
        Log.d("BusinessPlugin") {
            "deep research preview: ${message.data.id}, blocks=${message.data.blocks.size}, streaming=${message.isStreamingOrCancelingMessage()}"
        }
    }

    private fun checkAiPptGenerate() {
    }

}

/**
 * Reasons here count as message-style errors, which the SendFailed handling leaves without a toast
 * when the message has a feature context.
 */
private val messageStyleReasonSet = setOf(
    REASON_QUOTA_EXCEEDED,
    REASON_CHAT_CONCURRENCY_EXCEEDED,
    REASON_SERVER_OVERLOADED_FOR_FREE_USER,
    REASON_SERVER_OVERLOADED,
    REASON_RATE_LIMIT_EXCEEDED,
    REASON_CLAW_BOT_DISCONNECTED,
)

/**
 * A null receiver gives a null reason, which is not in the set, so the result is false.
 */
fun ErrorDetail?.isMessageStyleError() = this?.reason in messageStyleReasonSet
