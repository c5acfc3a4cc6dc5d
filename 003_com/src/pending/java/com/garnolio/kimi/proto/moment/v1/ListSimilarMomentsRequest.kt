/*
 * Requests moments similar to a given id, keeping an unset limit distinct from zero.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListSimilarMomentsRequest(
  @SerialName("momentId")
  public val momentId: String = "",
  @SerialName("limit")
  public val _limit: Int? = null,
) {
  /**
   * An unset limit also reads as 0.
   */
  public val limit: Int
    get() = _limit ?: 0
  public val hasLimit: Boolean
    get() = _limit != null
}
