/*
 * Response message carrying one resume status, serialized under the name "status" and defaulting
 * to whatever forNumber(0) returns.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ResumeSubscriptionResponse(
  @SerialName("status")
  public val status: ResumeSubscriptionStatus = ResumeSubscriptionStatus.forNumber(0),
) {
  /**
   * Derived on each read from status, so it always matches the enum value.
   */
  public val statusValue: Int
    get() = status.number

  public companion object {
    public val Default: ResumeSubscriptionResponse = ResumeSubscriptionResponse()
    /**
     * Exported to Java as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ResumeSubscriptionResponse get() = Default
  }
}
