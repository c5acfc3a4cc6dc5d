/*
 * Serializable lifecycle states of a chat message, covering sending, streaming, cancelling and
 * completion; each SerialName fixes the lowercase name used when serialized, so renaming a
 * constant keeps its serialized value.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MessageStatus {
    @SerialName("ready_to_send") ReadyToSend,
    @SerialName("sending") Sending,
    @SerialName("send_failed") SendFailed,
    @SerialName("send_timeout_failed") SendTimeoutFailed,
    @SerialName("wait_for_streaming") WaitForStreaming,
    @SerialName("streaming") Streaming,
    @SerialName("stream_failed") StreamFailed,
    @SerialName("cancelling") Cancelling,
    @SerialName("cancelled") Cancelled,
    @SerialName("cancel_failed") CancelFailed,
    @SerialName("all_done") AllDone,
    @SerialName("ready") Ready,
}
