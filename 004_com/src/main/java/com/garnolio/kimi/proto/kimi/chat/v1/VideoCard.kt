package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One video result card: where it comes from (source and its icon), its title, the embeddable
 * iframe url, the cover images and an optional author.
 */
@Serializable
@Stable
data class VideoCard(
  @SerialName("source")
  val source: String = "",
  @SerialName("iconUrl")
  val iconUrl: String = "",
  @SerialName("title")
  val title: String = "",
  @SerialName("author")
  val _author: AuthorInfo? = null,
  @SerialName("iframeUrl")
  val iframeUrl: String = "",
  @SerialName("coverUrl")
  val coverUrl: String = "",
  @SerialName("coverThumbnailUrl")
  val coverThumbnailUrl: String = "",
) {
  /**
   * Never null: an absent author reads as AuthorInfo.default; hasAuthor tells the two apart.
   */
  val author: AuthorInfo get() = _author ?: AuthorInfo.default

  val hasAuthor: Boolean get() = _author != null

  @Serializable
  @Stable
  data class AuthorInfo(
    @SerialName("name")
    val name: String = "",
    @SerialName("avatar")
    val avatar: String = "",
  ) {
    companion object {
      /**
       * Renamed so the getters of default and Default don't both become getDefault on the JVM.
       */
      @get:JvmName("getDefaultInstance")
      val default: AuthorInfo = AuthorInfo()
      /**
       * Returns the same shared instance as default.
       */
      val Default: AuthorInfo get() = default
    }
  }

  companion object {
    /**
     * Same JVM rename as in AuthorInfo, for the same getter clash.
     */
    @get:JvmName("getDefaultInstance")
    val default: VideoCard = VideoCard()
    /**
     * An alias that returns the same shared VideoCard.
     */
    val Default: VideoCard get() = default
  }
}
