/*
 * Function object returning the request body text after a fixed rpcServerStreaming label.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ResumeChatRequestBodyLog(
  private val requestBody: String,
) : () -> String by { "rpcServerStreaming requestBody: $requestBody" }
