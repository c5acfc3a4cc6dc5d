/*
 * Serializable response wrapping an optional bot. hasBot reports whether one is set, and bot never
 * returns null, falling back to Bot.Default when it is absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CreateBotResponse(
  @SerialName(value = "bot")
  val _bot: Bot? = null,
) {
  public val hasBot: Boolean
    get() = _bot != null

  public val bot: Bot
    get() = _bot ?: Bot.Default

  public companion object {
    public val Default: CreateBotResponse = CreateBotResponse()
    @get:JvmName("getDefaultInstance")
    val default: CreateBotResponse get() = Default
  }
}
