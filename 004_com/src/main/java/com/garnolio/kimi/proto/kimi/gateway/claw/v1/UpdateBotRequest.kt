package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null _bot means the field was absent on the wire; keep it nullable so hasBot can tell unset from
 * an empty Bot.
 */
@Serializable
@Stable
data class UpdateBotRequest(
  @SerialName("bot") val _bot: Bot? = null,
) {
  /**
   * Never null: falls back to Bot.Default when unset, so reading it cannot distinguish absence.
   */
  val bot: Bot
    get() = _bot ?: Bot.Default

  // Whether field bot is set.
  val hasBot: Boolean
    get() = _bot != null

  companion object {
    @get:JvmName("getDefaultInstance")
    val default: UpdateBotRequest = UpdateBotRequest()
    val Default: UpdateBotRequest get() = default
  }
}
