/*
 * Wraps one optional bot as a serializable response, giving callers a non-null bot and a flag
 * telling whether one was actually sent.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetBotResponse constructor(
  /**
   * the requested bot
   */
  @SerialName("bot")
  public val _bot: Bot? = null,
) {
  /**
   * Returns Bot.Default when no bot was sent, so callers never get null; use hasBot to tell the
   * two cases apart.
   */
  val bot: Bot
    get() = _bot ?: Bot.Default

  val hasBot: Boolean
    get() = _bot != null

  public companion object {
    public val Default: GetBotResponse = GetBotResponse()
    @get:JvmName("getDefaultInstance")
    val default: GetBotResponse get() = Default
  }
}
