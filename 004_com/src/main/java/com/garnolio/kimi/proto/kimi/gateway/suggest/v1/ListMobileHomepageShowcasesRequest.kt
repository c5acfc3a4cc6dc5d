/*
 * Serializable request with one flag, isCommunityEnabled, read and written under that same JSON
 * name and false when absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListMobileHomepageShowcasesRequest(
  @SerialName("isCommunityEnabled")
  val isCommunityEnabled: Boolean = false,
) {
  companion object {
    val Default: ListMobileHomepageShowcasesRequest = ListMobileHomepageShowcasesRequest()
    /**
     * Java callers reach the shared Default instance through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ListMobileHomepageShowcasesRequest get() = Default
  }
}
