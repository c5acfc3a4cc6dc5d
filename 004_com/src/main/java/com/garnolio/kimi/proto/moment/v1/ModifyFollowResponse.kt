/*
 * Serializable response holding a user id and follow status; defaults are an empty id and the
 * status for number 0.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ModifyFollowResponse(
  @SerialName("userId")
  val userId: String = "",
  @SerialName("followStatus")
  val followStatus: FollowStatus = FollowStatus.forNumber(0),
) {
  /**
   * Numeric code of followStatus.
   */
  val followStatusValue: Int
    get() = followStatus.number

  companion object {
    val Default: ModifyFollowResponse = ModifyFollowResponse()
    /**
     * Java callers see this getter as getDefaultInstance, and it returns the shared Default
     * object.
     */
    @get:JvmName("getDefaultInstance")
    val default: ModifyFollowResponse get() = Default
  }
}
