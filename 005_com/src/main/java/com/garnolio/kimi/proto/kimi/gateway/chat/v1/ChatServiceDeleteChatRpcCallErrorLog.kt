/*
 * Builds a log line for a decoded ErrorResponseV2 only when invoked, so the text can be formed
 * lazily.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ChatServiceDeleteChatRpcCallErrorLog(private val body: ErrorResponseV2) :
    Function0<String> {
  override fun invoke(): String = "onResponse body: $body"
}
