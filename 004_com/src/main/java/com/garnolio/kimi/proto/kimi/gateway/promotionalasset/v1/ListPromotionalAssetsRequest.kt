/*
 * Request message with no fields: a transient placeholder gives the data class the constructor
 * parameter Kotlin requires, and serialization skips it.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ListPromotionalAssetsRequest(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    public val Default: ListPromotionalAssetsRequest = ListPromotionalAssetsRequest()
    /**
     * Lets Java callers reach the shared Default through getDefaultInstance.
     */
    @get:JvmName("getDefaultInstance")
    val default: ListPromotionalAssetsRequest get() = Default
  }
}
