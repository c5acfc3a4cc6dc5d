/*
 * Applies business side effects to chat stream events. It snapshots each new message's memberships
 * into KimiDataCenter and into user KV under a per-message key. On a server history load it
 * restores those snapshots, and it removes them once a message is finished. It also refreshes the
 * deep research preview at a throttled rate and fetches remote subscription config at set points.
 * On block or send errors it shows toasts and, for exceeded anonymous usage, asks for login.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.kimi.chat.v1.Reason
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.model.MessageLocalStatusType
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamPlugin
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showNetTimeoutToast
import com.garnolio.kimichat.common.showOverLimitToast
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.utils.Throttle
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getMemberships
import kotlinx.coroutines.launch
import com.garnolio.kimi.proto.common.error.v1.Reason as ErrorReason
import com.garnolio.kimi.proto.kimi.order.v1.Membership as OrderMembership

class BusinessPlugin : StreamPlugin {

    /**
     * One instance serves every OnMessageUpdated event this plugin sees.
     */
    private var updatePreviewThrottle = Throttle(300)

    override fun onEvent(service: StreamServiceImpl, event: StreamEvent) {
        when (event) {
            is StreamEvent.StreamOpt.DoneEvent -> {
                checkAiPptGenerate()
            }
            is StreamEvent.MessageStore.OnMessageUpdated -> {
                val firstMsg = event.allMessages.firstOrNull()
                // shouldThrottle is called for every deep research update, but skipping also needs
                // the message to still be streaming or canceling. A throttled update for a message
                // that has already finished still refreshes the preview.
                if (firstMsg?.isDeepResearch == true &&
                    !(updatePreviewThrottle.shouldThrottle() && firstMsg.isStreamingOrCancelingMessage)
                ) {
                    service.streamScope.launch {
                        updateDeepResearchPreview(firstMsg)
                    }
                }
            }
            is StreamEvent.StreamOpt.Completion -> {
                SubscriptionManager.fetchRemoteConfig("chat_streaming")
                // Only a finished message drops its persisted snapshot. A message still streaming
                // keeps it, so a later history load can restore it.
                event.streamMessage?.takeIf { it.isFinished }?.let {
                    KimiKV.user.remove(getStreamingMessageMembershipsKey(it.data.id))
                }
            }
            is StreamEvent.LoadHistory.Result -> {
                checkAiPptGenerate()
                // For each assistant message with a feature, the stored snapshot is restored into
                // memory. The KV copy is then deleted if that message has finished.
                event.list?.filter { it.isAssistant }?.forEach { messageItem ->
                    if (messageItem.feature == null) return@forEach
                    val key = getStreamingMessageMembershipsKey(messageItem.data.id)
                    // Nothing stored (or not decodable) leaves the in-memory snapshot as is.
                    KimiJson.decode<Map<Membership.Level, OrderMembership>>(KimiKV.user.getString(key))?.let {
                        KimiDataCenter.streamingMessageMembershipsSnapshotMap[messageItem.data.id] = it
                    }
                    if (messageItem.isFinished) {
                        KimiKV.user.remove(key)
                    }
                }
            }
            is StreamEvent.MessageStore.MessageAdded -> {
                // Captures memberships at the moment the message is added. Writing them to KV lets
                // a reload before completion restore the same snapshot.
                event.messageItem.feature?.let {
                    val memberships = it.getMemberships()
                    KimiDataCenter.streamingMessageMembershipsSnapshotMap[event.messageItem.data.id] = memberships
                    KimiKV.user.putString(
                        getStreamingMessageMembershipsKey(event.messageItem.data.id),
                        KimiJson.encode(memberships)
                    )
                }
            }
            is StreamEvent.StreamOpt.NewBlock -> {
                val message = event.streamMessage ?: return
                val newBlock = event.newBlock ?: return
                // Config is fetched only when the message holds exactly one text or think block
                // and the new block is one too. With blocks [tool, text] and a new text block the
                // size is 1, so config is fetched. With [text, text] the size is 2, so nothing is
                // fetched.
                val textBlocks = message.data.blocks.filter {
                    it.hasText || it.hasThink
                }
                if (textBlocks.size != 1 || !(newBlock.hasText || newBlock.hasThink)) return
                SubscriptionManager.fetchRemoteConfig("new_block")
            }
            is StreamEvent.StreamOpt.BlockError -> {
                when (event.error.reason) {
                    // Only exceeded anonymous usage reacts here. It shows the over-limit toast and
                    // then asks for login; other reasons do nothing.
                    Reason.REASON_ANONYMOUS_USAGE_EXCEEDED -> {
                        showOverLimitToast()
                        requestLogin(source = "chat_stream_block_error")
                    }
                    else -> {
                    }
                }
            }
            is StreamEvent.StreamOpt.MessageLocalStatusChange -> {
                val localStatus = event.message.localStatus
                val reason = localStatus.errorDetail?.reason
                // When a send fails, invalid auth tokens show nothing and message-style reasons
                // get no toast. Any other reason shows the localized message if it is non-empty,
                // or else a generic network error.
                if (localStatus.type == MessageLocalStatusType.SendFailed) {
                    when (reason) {
                        ErrorReason.REASON_ANONYMOUS_REQUIRE_LOGIN -> {
                            showOverLimitToast()
                        }
                        ErrorReason.REASON_INVALID_AUTH_TOKEN -> {
                        }
                        else -> {
                            if (!reason.isMessageStyleError()) {
                                localStatus.errorDetail?.localizedMessage?.message.let {
                                    if (it?.isNotEmpty() == true) {
                                        showToast(it)
                                    } else {
                                        showNetErrorToast()
                                    }
                                }
                            }
                        }
                    }
                } else if (localStatus.type == MessageLocalStatusType.SendTimeout) {
                    showNetTimeoutToast()
                }
            }
            else -> {
            }
        }
    }

    /**
     * For an id "abc" this gives "streaming_msg_abc_memberships".
     */
    private fun getStreamingMessageMembershipsKey(id: String) = "streaming_msg_${id}_memberships"

    private fun checkAiPptGenerate() {}
}

private val messageStyleReasonSet = setOf(
    ErrorReason.REASON_QUOTA_EXCEEDED,
    ErrorReason.REASON_CHAT_CONCURRENCY_EXCEEDED,
    ErrorReason.REASON_SERVER_OVERLOADED_FOR_FREE_USER,
    ErrorReason.REASON_SERVER_OVERLOADED,
    ErrorReason.REASON_RATE_LIMIT_EXCEEDED,
)

/**
 * A null reason is not in the set, so it returns false and falls through to the toast path.
 */
fun ErrorReason?.isMessageStyleError() = this in messageStyleReasonSet
