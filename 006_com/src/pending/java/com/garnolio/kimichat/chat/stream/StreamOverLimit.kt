/*
 * Singleton KimiStreamError whose suspend block fetches the chat_over_limit string resource.
 */
package com.garnolio.kimichat.chat.stream

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_over_limit
import org.jetbrains.compose.resources.getString

object StreamOverLimit: KimiStreamError({ getString(Res.string.chat_over_limit) })
