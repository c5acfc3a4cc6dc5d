/*
 * Holds one serializable reminder: its type, a count and the latest users, plus getters for the
 * type's number and the user count.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ReminderItem(
    @get:JvmName("getType")
    @SerialName("type") val type: ReminderType = ReminderType.forNumber(0),
    @SerialName("count") val count: Int = 0,
    @SerialName("lastUsers") val lastUsers: List<UserMiniInfo> = emptyList()
) {
    public val typeValue: Int get() = type.number

    public val lastUsersList: List<UserMiniInfo> get() = lastUsers

    public val lastUsersCount: Int get() = lastUsers.size
}
