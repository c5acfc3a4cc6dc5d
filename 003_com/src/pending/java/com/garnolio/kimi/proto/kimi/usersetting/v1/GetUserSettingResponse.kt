/*
 * Carries an optional serialized userSetting field, keeping null to record that it was absent.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetUserSettingResponse(
    @SerialName("userSetting")
    val _userSetting: UserSetting? = null,
) {
    /**
     * An absent value reads as a new default UserSetting, so use hasUserSetting to tell the two
     * apart.
     */
    val userSetting: UserSetting get() = _userSetting ?: UserSetting()
    val hasUserSetting: Boolean get() = _userSetting != null
}
