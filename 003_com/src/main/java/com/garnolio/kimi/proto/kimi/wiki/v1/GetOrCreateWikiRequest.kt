/*
 * Serializable request that holds an optional wiki under the "wiki" key.
 */
package com.garnolio.kimi.proto.kimi.wiki.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetOrCreateWikiRequest(
  @SerialName(value = "wiki")
  val _wiki: Wiki? = null,
) {
  /**
   * Returns a new Wiki() when none is set, so only hasWiki can tell an absent wiki apart.
   */
  val wiki: Wiki
    get() = _wiki ?: Wiki()

  val hasWiki: Boolean
    get() = _wiki != null
  }
