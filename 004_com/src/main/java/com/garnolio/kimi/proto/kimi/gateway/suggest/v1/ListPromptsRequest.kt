/*
 * Carries the paging inputs of a prompt-list request as a serializable value, stored under the
 * JSON keys pageSize and pageToken.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListPromptsRequest(
  @SerialName("pageSize")
  public val pageSize: Int = 0,
  @SerialName("pageToken")
  public val pageToken: String = "",
) {
  public companion object {
    public val Default: ListPromptsRequest = ListPromptsRequest()
    /**
     * The same Default object, named getDefaultInstance for Java callers.
     */
    @get:JvmName("getDefaultInstance")
    val default: ListPromptsRequest get() = Default
  }
}
