/*
 * Serializable search citation record whose five string fields default to empty and are serialized
 * under their own names.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 搜索引用来源信息 */
@Stable
@Serializable
data class SearchCitation(
  @SerialName("id")
  val id: String = "",
  @SerialName("title")
  val title: String = "",
  @SerialName("url")
  val url: String = "",
  @SerialName("siteName")
  val siteName: String = "",
  @SerialName("iconUrl")
  val iconUrl: String = "",
) {
  companion object {
    /**
     * Built once and reused, so every read of default returns this same instance.
     */
    private val Default = SearchCitation()

    val default: SearchCitation get() = Default
  }
}
