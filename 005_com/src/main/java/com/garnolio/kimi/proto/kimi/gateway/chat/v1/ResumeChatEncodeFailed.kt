/*
 * Function object returning an encode-failure message; a null error message prints as null.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ResumeChatEncodeFailed(
  private val e: Throwable,
) : () -> String by { "encode failed, ${e.message}" }
