/*
 * Serializable data model for a content block with a source string and a list of Card entries.
 * Every field has a default, so a key missing from the input decodes to that default.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ContentViewZhidemaiBlock(
  @SerialName("source")
  val source: String = "",
  @SerialName("list")
  val list: List<ContentViewZhidemaiBlock.Card> = kimiListOf(),
) {
  /**
   * Computed from list on each access rather than stored, so they are not serialized.
   */
  val listList: List<ContentViewZhidemaiBlock.Card> get() = list
  val listCount: Int get() = list.size

  @Serializable
  @Stable
  data class Card(
    @SerialName("title")
    val title: String = "",
    @SerialName("price")
    val price: Double = 0.0,
    @SerialName("mallName")
    val mallName: String = "",
    @SerialName("url")
    val url: String = "",
    @SerialName("pic")
    val pic: String = "",
  ) {
    companion object {
      /**
       * Java callers see this as getDefaultInstance; Default returns the same shared instance.
       */
      @get:JvmName("getDefaultInstance")
      val default: Card = Card()
      val Default: Card get() = default
    }
  }

  companion object {
    /**
     * Same pattern as Card: one shared all-defaults instance.
     */
    @get:JvmName("getDefaultInstance")
    val default: ContentViewZhidemaiBlock = ContentViewZhidemaiBlock()
    val Default: ContentViewZhidemaiBlock get() = default
  }
}
