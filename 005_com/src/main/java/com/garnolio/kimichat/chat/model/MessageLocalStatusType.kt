/*
 * Enumerates a message's local send states, each with its serialized name.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName

enum class MessageLocalStatusType {
    @SerialName("unspecified")
    Unspecified,

    /**
     * Serialized in camel case, unlike the other entries' lowercase names.
     */
    @SerialName("ReadyToSend")
    ReadyToSend,

    @SerialName("sending")
    Sending,

    @SerialName("send_failed")
    SendFailed,

    @SerialName("send_timeout")
    SendTimeout,

    @SerialName("cancelling")
    Cancelling,

    @SerialName("cancelled")
    Cancelled
}
