/*
 * Builds the same message text as ResumeChatDecodeFailed, from the string and the error.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ResumeChatDecodeFailedRetry(
  private val str: String,
  private val e: Throwable,
) : () -> String by { "decode failed, 01-str: ${str} - ${e.message}" }
