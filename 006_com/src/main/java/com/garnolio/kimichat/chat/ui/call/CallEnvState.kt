/*
 * Records whether a call is active and which chat it belongs to; empty means no call and a blank
 * chat id.
 */
package com.garnolio.kimichat.chat.ui.call

data class CallEnvState(
    val inCall: Boolean,
    val chatId: String,
) {
    companion object {
        val empty = CallEnvState(false, "")
    }
}
