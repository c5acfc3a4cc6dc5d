/*
 * Singleton KimiStreamError whose suspend block fetches the create_new_chat_error string resource.
 */
package com.garnolio.kimichat.chat.stream

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.create_new_chat_error
import org.jetbrains.compose.resources.getString

object StreamCreateFailed: KimiStreamError({ getString(Res.string.create_new_chat_error) })
