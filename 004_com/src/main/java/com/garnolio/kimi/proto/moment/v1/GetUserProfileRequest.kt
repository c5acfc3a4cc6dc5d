/*
 * A serializable request with a userId that decodes to an empty string when the field is absent,
 * plus one shared default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetUserProfileRequest(
  @SerialName("userId")
  val userId: String = "",
) {
  public companion object {
    public val Default: GetUserProfileRequest = GetUserProfileRequest()
    /**
     * Java callers see Default through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: GetUserProfileRequest get() = Default
  }
}
