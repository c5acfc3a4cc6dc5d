/*
 * Immutable serializable SKU value whose fields default to empty strings or zero, so calling the
 * constructor with no arguments gives the default.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class ElemeCardSKU(
  public val name: String = "",
  public val amount: Double = 0.0,
  public val picUrl: String = "",
  public val clickUrl: String = "",
) {
  public companion object {
    @Stable
    public val Default: ElemeCardSKU = ElemeCardSKU()
    /**
     * Java callers see this as getDefaultInstance(), which returns the shared Default object.
     */
    @get:JvmName("getDefaultInstance")
    val default: ElemeCardSKU get() = Default
  }
}
