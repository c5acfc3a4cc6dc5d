/*
 * Holds one serialized page of moment cards plus an optional continuation token; getters report a
 * missing token as an empty string, while hasNextPageToken tells absence apart.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListSimilarMomentsResponse(
  @SerialName("nextPageToken")
  public val _nextPageToken: String? = null,
  @SerialName("items")
  public val items: kotlin.collections.List<MomentCard> = kimiListOf(),
) {
  /**
   * An empty-string result may mean no token at all; check hasNextPageToken to be sure.
   */
  public val nextPageToken: String
    get() = _nextPageToken ?: ""

  public val hasNextPageToken: Boolean
    get() = _nextPageToken != null

  public val itemsList: kotlin.collections.List<MomentCard>
    get() = items

  public val itemsCount: Int
    get() = items.size

  public companion object {
    public val Default: ListSimilarMomentsResponse = ListSimilarMomentsResponse()
    /**
     * Exposed to Java as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ListSimilarMomentsResponse get() = Default
  }
}
