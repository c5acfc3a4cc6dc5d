/*
 * Holds a card's title and abstract as an immutable value, serialized under the keys title and
 * abstract, with one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 小卡缩略信息
 */
@Serializable
@Stable
public data class Card(
  /**
   * 标题
   */
  @SerialName("title")
  public val title: String = "",
  /**
   * 摘要
   */
  @SerialName("abstract")
  public val `abstract`: String = "",
) {
  public companion object {
    public val Default: Card = Card()
    /**
     * Java callers reach this as getDefaultInstance(), which returns the same Default object.
     */
    @get:JvmName("getDefaultInstance")
    val default: Card get() = Default
  }
}
