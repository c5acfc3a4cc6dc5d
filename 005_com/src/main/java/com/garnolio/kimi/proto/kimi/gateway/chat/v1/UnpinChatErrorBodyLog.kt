/*
 * Produces a log line holding an ErrorResponseV2's string form, built only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class UnpinChatErrorBodyLog(private val it: ErrorResponseV2): () -> String {
  override fun invoke(): String {
    return "onResponse body: $it"
  }
}
