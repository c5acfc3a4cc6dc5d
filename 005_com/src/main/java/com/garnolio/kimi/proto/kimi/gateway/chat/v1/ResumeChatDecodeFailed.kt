/*
 * Function object returning a decode-failure message with the raw string and the error message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ResumeChatDecodeFailed(
  private val str: String,
  private val e: Throwable,
) : () -> String by { "decode failed, 01-str: ${str} - ${e.message}" }
