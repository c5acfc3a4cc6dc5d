/*
 * Serializable response wrapping an optional user setting, where the JSON key "userSetting" fills
 * the nullable backing field and readers get UserSetting.Default when it is absent.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetUserSettingResponse(
  @SerialName("userSetting")
  val _userSetting: UserSetting? = null
) {

  companion object {
    val Default = GetUserSettingResponse()
    @get:JvmName("getDefaultInstance")
    val default: GetUserSettingResponse get() = Default
  }

  val userSetting: UserSetting
    get() = _userSetting ?: UserSetting.Default

  /**
   * Tells an omitted setting apart from one equal to the default, which userSetting alone cannot.
   */
  val hasUserSetting: Boolean
    get() = _userSetting != null

}
