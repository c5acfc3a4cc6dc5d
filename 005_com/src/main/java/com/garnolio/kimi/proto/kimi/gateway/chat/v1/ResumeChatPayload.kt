/*
 * Function object that returns the payload string unchanged each time it is invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ResumeChatPayload(
  private val payloadString: String,
) : () -> String by { payloadString }
