/*
 * Immutable serializable response that pairs a recId string with a list of MobileHomepageShowcase
 * entries, and uses the constructor defaults when a key is missing from the input. The
 * showcasesList and showcasesCount accessors both read that one list, and the companion keeps a
 * single shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListMobileHomepageShowcasesResponse(
  @SerialName("recId")
  public val recId: String = "",
  @SerialName("showcases")
  public val showcases: List<MobileHomepageShowcase> = kimiListOf(),
) {
  public val showcasesList: List<MobileHomepageShowcase> get() = showcases
  public val showcasesCount: Int get() = showcases.size

  public companion object {
    public val Default: ListMobileHomepageShowcasesResponse = ListMobileHomepageShowcasesResponse()
    /**
     * JvmName lets Java callers see this as getDefaultInstance(), which returns the same Default
     * object each time instead of constructing a new one.
     */
    @get:JvmName("getDefaultInstance")
    val default: ListMobileHomepageShowcasesResponse get() = Default
  }
}
