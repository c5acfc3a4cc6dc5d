/*
 * Response that carries an optional KimiPlus under the serial name "kimiplus". The nullable
 * backing field records whether a value was present, while the public accessors supply a fallback.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus

@kotlinx.serialization.Serializable
@androidx.compose.runtime.Stable
data class GetKimiPlusResponse(
  @kotlinx.serialization.SerialName("kimiplus")
  val _kimiplus: KimiPlus? = null
) {

  /**
   * This accessor falls back to KimiPlus.default when nothing was set, so check hasKimiplus to
   * tell a missing value from a default one.
   */
  val kimiplus: KimiPlus
    get() = _kimiplus ?: KimiPlus.default

  val hasKimiplus: Boolean
    get() = _kimiplus != null

  companion object {

    private val Default: GetKimiPlusResponse = GetKimiPlusResponse()

    val default: GetKimiPlusResponse
      get() = Default
  }
}
