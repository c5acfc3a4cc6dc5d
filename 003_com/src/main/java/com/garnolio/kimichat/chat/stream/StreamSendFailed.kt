/*
 * Singleton stream error whose message block reads the send_message_error string resource.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.send_message_error

object StreamSendFailed : KimiStreamError({ getStringResource(Res.string.send_message_error) })
