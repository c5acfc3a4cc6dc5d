/*
 * Serializable request carrying a single search query string under the serial name query, with one
 * shared default instance in the companion.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 搜索查询建议请求
 */
@Serializable
@Stable
data class SuggestSearchQueryRequest(
  @SerialName("query") val query: String = "",
) {
  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: SuggestSearchQueryRequest = SuggestSearchQueryRequest()
    /**
     * Alias that returns the same shared default instance.
     */
    val Default: SuggestSearchQueryRequest get() = default
  }
}
