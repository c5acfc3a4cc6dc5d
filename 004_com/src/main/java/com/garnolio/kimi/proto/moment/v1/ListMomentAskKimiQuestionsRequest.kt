/*
 * Serializable request value carrying a moment id and a limit. Missing keys fall back to the
 * declared defaults, and the companion shares a single default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListMomentAskKimiQuestionsRequest(
  @SerialName("momentId") public val momentId: String = "",
  @SerialName("limit") public val limit: Int = 0,
) {
  public companion object {
    public val Default: ListMomentAskKimiQuestionsRequest = ListMomentAskKimiQuestionsRequest()
    /**
     * Renames the JVM getter so Java callers reach the shared Default through
     * getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ListMomentAskKimiQuestionsRequest get() = Default
  }
}
