/*
 * Holds an immutable, serializable hashtag response made of three HashtagItem lists, each
 * defaulting to kimiListOf() when absent. The List and Count properties only mirror those lists
 * and their sizes. The companion holds one shared all-defaults instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class ListHashtagsResponse(
  @SerialName("topUpHashtags")
  public val topUpHashtags: List<HashtagItem> = kimiListOf(),
  @SerialName("recentUsedHashtags")
  public val recentUsedHashtags: List<HashtagItem> = kimiListOf(),
  @SerialName("allHashtags")
  public val allHashtags: List<HashtagItem> = kimiListOf(),
) {
  public val topUpHashtagsList: List<HashtagItem>
    get() = topUpHashtags

  /**
   * Size of the backing list, so zero when it holds no items.
   */
  public val topUpHashtagsCount: Int
    get() = topUpHashtags.size

  public val recentUsedHashtagsList: List<HashtagItem>
    get() = recentUsedHashtags

  public val recentUsedHashtagsCount: Int
    get() = recentUsedHashtags.size

  public val allHashtagsList: List<HashtagItem>
    get() = allHashtags

  public val allHashtagsCount: Int
    get() = allHashtags.size

  public companion object {
    public val Default: ListHashtagsResponse = ListHashtagsResponse()
    /**
     * Same object as Default, seen from Java as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ListHashtagsResponse get() = Default
  }
}
