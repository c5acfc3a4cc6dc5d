/*
 * Holds one page of moment search results as a serializable value: an optional next-page token,
 * the matching items and related moments. The accessor properties expose these with defaults, so
 * callers need not handle the null token directly.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class SearchMomentsResponse(
  @SerialName("nextPageToken")
  public val _nextPageToken: String? = null,
  @SerialName("moments")
  public val moments: List<SearchMomentsResponseItem> = kimiListOf(),
  @SerialName("relatedMoments")
  public val relatedMoments: List<Moment> = kimiListOf(),
) {
  /**
   * An absent token reads as an empty string, so use hasNextPageToken to tell a missing token from
   * an empty one.
   */
  public val nextPageToken: String
    get() = _nextPageToken ?: ""

  public val hasNextPageToken: Boolean
    get() = _nextPageToken != null

  public val momentsList: List<SearchMomentsResponseItem>
    get() = moments

  public val momentsCount: Int
    get() = moments.size

  public val relatedMomentsList: List<Moment>
    get() = relatedMoments

  public val relatedMomentsCount: Int
    get() = relatedMoments.size

  public companion object {
    /**
     * Shared instance with every field at its default.
     */
    public val Default: SearchMomentsResponse = SearchMomentsResponse()
    @get:JvmName("getDefaultInstance")
    val default: SearchMomentsResponse get() = Default
  }
}
