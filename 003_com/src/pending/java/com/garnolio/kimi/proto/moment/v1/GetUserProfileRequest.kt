/*
 * Request with one user id, serialized as "userId", which defaults to an empty string when absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetUserProfileRequest(
  @SerialName("userId")
  val userId: String = ""
)
