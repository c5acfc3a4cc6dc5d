/*
 * Serializable response that carries an optional wiki under the "wiki" key.
 */
package com.garnolio.kimi.proto.kimi.wiki.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetOrCreateWikiResponse(
  @SerialName(value = "wiki")
  val _wiki: Wiki? = null,
) {
  /**
   * Falls back to a new Wiki() when absent; check hasWiki to detect that case.
   */
  val wiki: Wiki
    get() = _wiki ?: Wiki()

  val hasWiki: Boolean
    get() = _wiki != null
  }
