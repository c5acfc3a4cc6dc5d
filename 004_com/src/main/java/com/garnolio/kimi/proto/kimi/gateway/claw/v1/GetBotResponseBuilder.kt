/*
 * Copies a response's bot into an editable BotBuilder and turns it back into a response.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.newBuilder

/**
 * mutable builder for [GetBotResponse].
 */
public class GetBotResponseBuilder(response: GetBotResponse = GetBotResponse()) {
  /**
   * Stays null when the source response has no bot, so build keeps hasBot false.
   */
  public var _bot: BotBuilder? = response._bot?.newBuilder()

  public fun build(): GetBotResponse = GetBotResponse(_bot = _bot?.build())
}
