/*
 * Wraps the setting returned by a settings update. A missing userSetting reads as a new
 * UserSetting(), so only hasUserSetting tells absent from default.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UpdateUserSettingResponse(
  @SerialName("userSetting")
  public val _userSetting: UserSetting? = null,
) {
  public val userSetting: UserSetting
    get() = _userSetting ?: UserSetting()

  public val hasUserSetting: Boolean
    get() = _userSetting != null

  public companion object
}
