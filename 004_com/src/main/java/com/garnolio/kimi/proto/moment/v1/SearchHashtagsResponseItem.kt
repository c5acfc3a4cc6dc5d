/*
 * Holds one hashtag search result: an optional hashtag plus the highlights for its name,
 * serialized under the keys "hashtag" and "nameHighlights". Reads go through the computed
 * properties, which substitute a default hashtag and expose the list and its size.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class SearchHashtagsResponseItem public constructor(
  @SerialName("hashtag") val _hashtag: HashtagItem? = null,
  @SerialName("nameHighlights") val nameHighlights: List<SearchResponseItemHighlight> = kimiListOf(),
) {
  /**
   * Never null: if no hashtag was set, this returns HashtagItem.default, so check hasHashtag to
   * tell "absent" from "default".
   */
  public val hashtag: HashtagItem
    get() = _hashtag ?: HashtagItem.default

  public val hasHashtag: Boolean
    get() = _hashtag != null

  public val nameHighlightsList: List<SearchResponseItemHighlight>
    get() = nameHighlights

  public val nameHighlightsCount: Int
    get() = nameHighlights.size

  public companion object {
    /**
     * Java callers see this getter as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    public val default: SearchHashtagsResponseItem = SearchHashtagsResponseItem()
    val Default: SearchHashtagsResponseItem get() = default
  }
}
