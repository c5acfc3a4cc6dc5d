/*
 * Stream error for a failed chat creation; its text comes from a lambda that reads the
 * create_new_chat_error string resource.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.getStringResource

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.create_new_chat_error

object StreamCreateFailed : KimiStreamError({ getStringResource(Res.string.create_new_chat_error) })
