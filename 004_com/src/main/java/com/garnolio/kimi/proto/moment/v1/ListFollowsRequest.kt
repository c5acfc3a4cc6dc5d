/*
 * Carries the parameters for listing follows as a serializable value; the user id is kept nullable
 * under the JSON name userId so an absent id can be told apart from a given one.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListFollowsRequest(
    val followType: FollowType = FollowType.forNumber(0),
    val pageSize: Int = 0,
    val pageToken: String = "",
    @SerialName("userId")
    val _userId: String? = null
) {
  val followTypeValue: Int
    get() = followType.number

  val userId: String
    get() = _userId ?: ""

  /**
   * True only when a user id was given, even an empty one.
   */
  val hasUserId: Boolean
    get() = _userId != null

  companion object {
    private val Default: ListFollowsRequest = ListFollowsRequest()

    val default: ListFollowsRequest
      get() = Default
  }
}
