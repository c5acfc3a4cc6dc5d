/*
 * Singleton stream error whose message block reads the same send_message_error resource as
 * StreamSendFailed.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.send_message_error

object StreamSendTimeout : KimiStreamError({ getStringResource(Res.string.send_message_error) })
