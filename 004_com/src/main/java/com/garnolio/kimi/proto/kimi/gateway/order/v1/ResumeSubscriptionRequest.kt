/*
 * Request message with no real fields; the transient stub keeps the data class constructor valid
 * and is left out of serialization.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ResumeSubscriptionRequest(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    public val Default: ResumeSubscriptionRequest = ResumeSubscriptionRequest()
    /**
     * Java callers reach the shared default through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ResumeSubscriptionRequest get() = Default
  }
}
