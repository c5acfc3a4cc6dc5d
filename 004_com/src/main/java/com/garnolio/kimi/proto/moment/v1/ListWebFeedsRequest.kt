/*
 * Request for a page of web feeds; optional strings stay null when unset, and each field uses its
 * own serial name.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// <editor-fold desc="Fields">

@Serializable
@Stable
public data class ListWebFeedsRequest(
  @SerialName("category")
  public val _category: String? = null,
  @SerialName("pageSize")
  public val pageSize: Int = 0,
  @SerialName("pageToken")
  public val _pageToken: String? = null,
) {
  /**
   * Reads as an empty string when unset; use hasCategory to tell unset from an explicitly empty
   * category.
   */
  public val category: String
    get() = _category ?: ""

  public val hasCategory: Boolean
    get() = _category != null

  public val pageToken: String
    get() = _pageToken ?: ""

  public val hasPageToken: Boolean
    get() = _pageToken != null
// </editor-fold>

  public companion object {
    /**
     * Instance with all defaults: null category and token, pageSize 0.
     */
    public val Default: ListWebFeedsRequest = ListWebFeedsRequest()
    @get:JvmName("getDefaultInstance")
    val default: ListWebFeedsRequest get() = Default
  }
}
