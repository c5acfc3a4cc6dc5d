/*
 * Serializable request carrying one moment id under serial name momentId, empty when omitted;
 * Default holds a shared empty instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class CreateFavoriteRequest(
  @SerialName("momentId")
  public val momentId: String = "",
) {
  public companion object {
    public val Default: CreateFavoriteRequest = CreateFavoriteRequest("")
    /**
     * Java callers reach the shared instance as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: CreateFavoriteRequest get() = Default
  }
}
