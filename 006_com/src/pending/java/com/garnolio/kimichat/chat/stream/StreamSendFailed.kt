/*
 * Send-failure stream error whose message is the localized send_message_error string.
 */
package com.garnolio.kimichat.chat.stream

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.send_message_error
import org.jetbrains.compose.resources.getString

object StreamSendFailed : KimiStreamError({
    getString(Res.string.send_message_error)
})
