/*
 * Mutable builder that holds the bot as a BotBuilder, or null when the source response had none.
 * build() keeps a null bot null.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.newBuilder

public class CreateBotResponseBuilder(
  response: CreateBotResponse = CreateBotResponse(),
) {
  public var _bot: BotBuilder? = response._bot?.newBuilder()

  public fun build(): CreateBotResponse = CreateBotResponse(
    _bot = _bot?.build(),
  )
}
