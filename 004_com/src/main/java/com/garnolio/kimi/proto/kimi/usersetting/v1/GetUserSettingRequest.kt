/*
 * Models a request message with no fields: its only property is a transient placeholder, which
 * serialization skips, and the companion exposes one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class GetUserSettingRequest(
  @Transient
  private val stub: Int = 0
) {
  public companion object {
    private val Default: GetUserSettingRequest = GetUserSettingRequest(stub=0)

    public val default: GetUserSettingRequest
      get() = Default
  }
}
