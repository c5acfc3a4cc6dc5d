/*
 * Supplies a lazily built log line that renders an ErrorResponseV2 body as text when it is
 * invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ChatShareScreenshotErrorLog(
  private val errorResponse: ErrorResponseV2
): () -> String {
  override fun invoke(): String = "onResponse body: $errorResponse"
}
