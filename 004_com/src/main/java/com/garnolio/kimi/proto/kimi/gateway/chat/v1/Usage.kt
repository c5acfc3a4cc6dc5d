/*
 * Models a serializable usage report holding an optional research quota block; each type keeps one
 * shared all-defaults instance in its companion, which Java can reach as getDefaultInstance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Usage(
  @SerialName("research")
  public val _research: Research? = null,
) {
  /**
   * Never null: an absent research field reads as Research.Default, so use hasResearch to tell a
   * missing block from one whose counts are all zero.
   */
  public val research: Research
    get() = _research ?: Research.Default
  public val hasResearch: Boolean
    get() = _research != null

  @Serializable
  @Stable
  public data class Research(
    @SerialName("id")
    public val id: String = "",
    @SerialName("name")
    public val name: String = "",
    @SerialName("type")
    public val type: String = "",
    @SerialName("status")
    public val status: String = "",
    @SerialName("limit")
    public val limit: Int = 0,
    @SerialName("used")
    public val used: Int = 0,
    @SerialName("remain")
    public val remain: Int = 0,
  ) {
    public companion object {
      public val Default: Research = Research()
      @get:JvmName("getDefaultInstance")
      val default: Research get() = Default
    }
  }

  public companion object {
    public val Default: Usage = Usage()
    @get:JvmName("getDefaultInstance")
    val default: Usage get() = Default
  }
}
