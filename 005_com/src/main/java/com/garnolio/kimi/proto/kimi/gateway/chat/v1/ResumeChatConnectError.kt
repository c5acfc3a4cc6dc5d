/*
 * Function object whose invocation returns the connect-error text containing the payload string.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ResumeChatConnectError(
  private val payloadString: String,
) : () -> String by { "Connect error: $payloadString" }
