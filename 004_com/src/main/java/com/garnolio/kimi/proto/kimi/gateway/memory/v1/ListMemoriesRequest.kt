/*
 * Serializable paging request with two optional fields; its getters fall back to 0 or an empty
 * string when a field is absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListMemoriesRequest(
  @SerialName("pageSize")
  public val _pageSize: Int? = null,
  @SerialName("pageToken")
  public val _pageToken: String? = null,
) {
  public val pageSize: Int
    get() = _pageSize ?: 0

  /**
   * Tells an explicit pageSize of 0 apart from an unset one, since pageSize reads 0 in both cases.
   */
  public val hasPageSize: Boolean
    get() = _pageSize != null

  public val pageToken: String
    get() = _pageToken ?: ""

  public val hasPageToken: Boolean
    get() = _pageToken != null

  public companion object {
    public val Default: ListMemoriesRequest = ListMemoriesRequest()
    @get:JvmName("getDefaultInstance")
    val default: ListMemoriesRequest get() = Default
  }
}
