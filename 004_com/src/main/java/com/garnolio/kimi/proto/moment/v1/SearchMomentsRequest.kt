/*
 * Holds a serializable moment search request whose optional page token is stored nullable, so an
 * absent token stays distinct from an empty one.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SearchMomentsRequest(
  @SerialName("query") val query: String = "",
  @SerialName("pageSize") val pageSize: Int = 0,
  @SerialName("pageToken") val _pageToken: String? = null,
) {
  val pageToken: String
    get() = _pageToken.orEmpty()

  /**
   * True even when the token is an empty string.
   */
  val hasPageToken: Boolean
    get() = _pageToken != null

  companion object {
    val Default: SearchMomentsRequest = SearchMomentsRequest()
    @get:JvmName("getDefaultInstance")
    val default: SearchMomentsRequest get() = Default
  }
}
