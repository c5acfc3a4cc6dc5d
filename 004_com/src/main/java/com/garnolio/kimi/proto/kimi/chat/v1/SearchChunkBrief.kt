/*
 * Serializable summary of a search chunk, holding an id and an optional base result that is stored
 * under the name base.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *
 * @param id id
 */
@Serializable
@Stable
public data class SearchChunkBrief(
  public val id: String = "",
  @SerialName("base")
  public val _base: SearchResultBase? = null,
) {
  /**
   * Never null: falls back to the shared empty SearchResultBase when none was set, so check
   * hasBase to tell the two apart.
   */
  public val base: SearchResultBase
    get() = _base ?: SearchResultBase.default

  public val hasBase: Boolean
    get() = _base != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: SearchChunkBrief = SearchChunkBrief()
    val Default: SearchChunkBrief get() = default
  }
}
