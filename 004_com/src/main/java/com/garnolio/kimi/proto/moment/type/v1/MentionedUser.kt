/*
 * Serializable, Compose-stable pair of a user id and a display name under the JSON keys userId and
 * name. A shared all-defaults instance is reachable as Default, or from Java as
 * getDefaultInstance.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class MentionedUser(
  @SerialName("userId") val userId: String = "",
  /** user_name to show. */
  @SerialName("name") val name: String = "",
) {
  public companion object {
    public val Default: MentionedUser = MentionedUser()
    @get:JvmName("getDefaultInstance")
    val default: MentionedUser get() = Default
  }
}
