/*
 * Serializable, Compose-stable holder for a list of video cards, with JVM getter names for the
 * list, its size and a shared instance built from default values.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 视频卡片组显示块。
 *
 * 用于展示一组视频卡片。
 */
@Stable
@Serializable
data class VideoCardsBlock(
  @SerialName("cards")
  val cards: List<VideoCard> = kimiListOf(),
) {
  /**
   * Same list as cards, exposed under the getter name getCardsList for JVM callers.
   */
  @get:JvmName("getCardsList")
  val cardsList: List<VideoCard> get() = cards

  /** 获取视频卡片列表的数量。 */
  @get:JvmName("getCardsCount")
  val cardsCount: Int get() = cards.size

  companion object {
    /** 默认的 VideoCardsBlock 实例，所有字段均为默认值。 */
    val Default: VideoCardsBlock = VideoCardsBlock()
    @get:JvmName("getDefaultInstance")
    val default: VideoCardsBlock get() = Default
  }
}
