/*
 * Holds a setting and an update mask for a settings update. Nullable serialized fields are read
 * through non-null defaults, and the has-flags report whether each one was present.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UpdateUserSettingRequest(
  @SerialName("userSetting")
  public val _userSetting: UserSetting? = null,
  @SerialName("updateMask")
  public val _updateMask: String? = null,
) {
  public val userSetting: UserSetting
    get() = _userSetting ?: UserSetting()

  public val hasUserSetting: Boolean
    get() = _userSetting != null

  /**
   * An absent mask reads as an empty string, so only hasUpdateMask tells absent from empty.
   */
  public val updateMask: String
    get() = _updateMask ?: ""

  public val hasUpdateMask: Boolean
    get() = _updateMask != null

  public companion object
}
