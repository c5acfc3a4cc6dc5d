/*
 * Send-timeout stream error showing the same localized send_message_error text as
 * StreamSendFailed.
 */
package com.garnolio.kimichat.chat.stream

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.send_message_error
import org.jetbrains.compose.resources.getString

object StreamSendTimeout : KimiStreamError({
    getString(Res.string.send_message_error)
})
