/*
 * Holds a feed-listing request with paging, a category and three optional filters, serialized
 * under the listed names. Optional filters are stored nullable so absence differs from an empty
 * value; the public getters substitute "" or 0, and the has flags report presence. The hashtag
 * filter travels as a string and is converted to a Long once, then cached.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ListFeedsRequest(
    val sessionId: String = "",
    val pageSize: Int = 0,
    val pageToken: String = "",
    val category: FeedCategory = FeedCategory.forNumber(0),
    @SerialName("userId")
    val _userId: String? = null,
    @SerialName("pinnedMomentId")
    val _pinnedMomentId: String? = null,
    @SerialName("hashtagId")
    val _hashtagId: String? = null,
) {
  public val categoryValue: Int
    get() = category.number

  public val userId: String
    get() = _userId ?: ""

  public val hasUserId: Boolean
    get() = _userId != null

  public val pinnedMomentId: String
    get() = _pinnedMomentId ?: ""

  public val hasPinnedMomentId: Boolean
    get() = _pinnedMomentId != null

  /**
   * Kept out of serialization and, being outside the constructor, out of equals and copy, so a
   * copy starts uncached.
   */
  @Transient
  private var hashtagIdCached: Long? = null

  // Parsed from _hashtagId on first access; unparsable or missing values become 0.
  public val hashtagId: Long
    get() {
      // For example, "abc" caches 0, so hashtagId reads 0 while hasHashtagId stays true.
      val value = hashtagIdCached ?: run {
          val string = _hashtagId
          val lv = if (string != null) string.toLongOrNull() else null
          val nv = lv ?: 0L
          hashtagIdCached = nv
          nv
      }
      return value
    }

  public val hasHashtagId: Boolean
    get() = _hashtagId != null

  public companion object {
    public val Default: ListFeedsRequest = ListFeedsRequest()
    @get:JvmName("getDefaultInstance")
    val default: ListFeedsRequest get() = Default
  }
}
