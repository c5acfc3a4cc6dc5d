package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.newBuilder

public class UpdateBotRequestBuilder internal constructor(
  request: UpdateBotRequest = UpdateBotRequest(),
) {
  /**
   * Starts as a builder copied from the request's bot, or null when unset; build keeps null as
   * unset.
   */
  public var _bot: BotBuilder? = request._bot?.let { it.newBuilder() }

  /**
   * Returns an instance of [UpdateBotRequest] created from the fields set on this builder.
   */
  public fun build(): UpdateBotRequest = UpdateBotRequest(
    _bot = _bot?.build(),
  )
}
