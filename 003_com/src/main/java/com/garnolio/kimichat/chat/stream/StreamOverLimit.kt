/*
 * Stream error whose text comes from a lambda that reads the chat_over_limit string resource.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.getStringResource

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_over_limit

object StreamOverLimit : KimiStreamError({ getStringResource(Res.string.chat_over_limit) })
