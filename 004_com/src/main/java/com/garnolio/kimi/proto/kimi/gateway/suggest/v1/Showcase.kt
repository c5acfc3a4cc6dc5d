/*
 * Holds one showcase entry, decoded from and encoded to JSON under the key names given by
 * @SerialName, with a default for every field so absent keys still decode. Nested and optional
 * string fields are stored as nullable underscore properties. Public getters swap in a shared
 * default instance or an empty string, and the matching has-properties report whether the value
 * was actually present. Author and Stats follow the same pattern, each exposing a shared default
 * through its companion object.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Showcase(
  @SerialName("id")
  val id: String = "",
  @SerialName("title")
  val title: String = "",
  @SerialName("author")
  val _author: Author? = null,
  @SerialName("stats")
  val _stats: Stats? = null,
  @SerialName("liked")
  val liked: Boolean = false,
  @SerialName("coverImage")
  val _coverImage: ImageInfo? = null,
  @SerialName("url")
  val url: String = "",
  @SerialName("category")
  val _category: com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PromptCategory? = null,
  @SerialName("recEventLog")
  val _recEventLog: RecEventLog? = null,
  @SerialName("remixPrompt")
  val _remixPrompt: String? = null,
  @SerialName("shareId")
  val _shareId: String? = null,
  @SerialName("dominantColor")
  val _dominantColor: String? = null,
  @SerialName("kimiplusId")
  val _kimiplusId: String? = null,
  @SerialName("agentModeType")
  val agentModeType: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.forNumber(0),
  @SerialName("images")
  val images: List<ImageInfo> = kimiListOf(),
) {
  /**
   * Never returns null: an absent author yields Author.default, so only hasAuthor tells a missing
   * author from one whose name and avatar URL are both empty.
   */
  val author: Author
    get() = _author ?: Author.default
  val hasAuthor: Boolean
    get() = _author != null

  val stats: Stats
    get() = _stats ?: Stats.default
  val hasStats: Boolean
    get() = _stats != null

  val coverImage: ImageInfo
    get() = _coverImage ?: ImageInfo.default
  val hasCoverImage: Boolean
    get() = _coverImage != null

  val category: com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PromptCategory
    get() = _category ?: com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PromptCategory.default
  val hasCategory: Boolean
    get() = _category != null

  val recEventLog: RecEventLog
    get() = _recEventLog ?: RecEventLog.default
  val hasRecEventLog: Boolean
    get() = _recEventLog != null

  /**
   * An absent remix prompt and one sent as an empty string both read as empty here; only
   * hasRemixPrompt tells them apart.
   */
  val remixPrompt: String
    get() = _remixPrompt ?: ""
  val hasRemixPrompt: Boolean
    get() = _remixPrompt != null

  val shareId: String
    get() = _shareId ?: ""
  val hasShareId: Boolean
    get() = _shareId != null

  val dominantColor: String
    get() = _dominantColor ?: ""
  val hasDominantColor: Boolean
    get() = _dominantColor != null

  val kimiplusId: String
    get() = _kimiplusId ?: ""
  val hasKimiplusId: Boolean
    get() = _kimiplusId != null

  /**
   * Gives the enum's numeric value; when the field is left at its default, the type is the one
   * built by forNumber(0).
   */
  val agentModeTypeValue: Int
    get() = agentModeType.number

  val imagesList: List<ImageInfo>
    get() = images

  val imagesCount: Int
    get() = images.size

  @Serializable
  @Stable
  data class Author(
    @SerialName("name")
    val name: String = "",
    @SerialName("avatarUrl")
    val avatarUrl: String = "",
  ) {
    companion object {
      /**
       * The JVM getter is named getDefaultInstance, so Java callers use that name; Default below
       * returns this same object.
       */
      @get:JvmName("getDefaultInstance")
      val default: Author = Author()
      val Default: Author get() = default
    }
  }

  @Serializable
  @Stable
  data class Stats(
    @SerialName("readCount")
    val readCount: Int = 0,
    @SerialName("likeCount")
    val likeCount: Int = 0,
  ) {
    companion object {
      @get:JvmName("getDefaultInstance")
      val default: Stats = Stats()
      val Default: Stats get() = default
    }
  }

  companion object {
    /**
     * Built once from all constructor defaults, so every field here is empty, zero, false or null.
     */
    @get:JvmName("getDefaultInstance")
    val default: Showcase = Showcase()
    val Default: Showcase get() = default
  }
}
