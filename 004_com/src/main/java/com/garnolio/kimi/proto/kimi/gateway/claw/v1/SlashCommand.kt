/*
 * A serializable slash command whose sendContent may be null, so a missing value stays distinct
 * from an empty one.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 斜杠命令
 * 数据结构：{ command: string, description: string, sendContent?: string }
 */
@Serializable
@Stable
public data class SlashCommand(
  @SerialName(value = "command")
  public val command: String = "",
  @SerialName(value = "description")
  public val description: String = "",
  @SerialName(value = "sendContent")
  public val _sendContent: String? = null,
) {
  /**
   * Reads as empty when absent; use hasSendContent to tell that apart from an explicit empty
   * value.
   */
  public val sendContent: String
    get() = _sendContent ?: ""

  public val hasSendContent: Boolean
    get() = _sendContent != null

  public companion object {
    public val Default: SlashCommand = SlashCommand()
    /**
     * Makes Default reachable from Java as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: SlashCommand get() = Default
  }
}
