package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.newBuilder

public class UpdateBotResponseBuilder internal constructor(
  response: UpdateBotResponse = UpdateBotResponse(),
) {
  /**
   * Starts as a builder copied from the response's bot, or null when unset; build keeps null as
   * unset.
   */
  public var _bot: BotBuilder? = response._bot?.let { it.newBuilder() }

  /**
   * Returns an instance of [UpdateBotResponse] created from the fields set on this builder.
   */
  public fun build(): UpdateBotResponse = UpdateBotResponse(
    _bot = _bot?.build(),
  )
}
