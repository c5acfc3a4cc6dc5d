/*
 * Serializable reminder entry pairing a ReminderType with a count and the users behind it; the
 * extra getters expose the type's integer code, the user list and its size.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ReminderItem(
    @SerialName("type")
    val type: ReminderType = ReminderType.forNumber(0),
    @SerialName("count")
    val count: Int = 0,
    @SerialName("lastUsers")
    val lastUsers: List<UserMiniInfo> = kimiListOf(
        
    ),
) {
    /**
     * Integer code of the type: UNRECOGNIZED gives -1.
     */
    val typeValue: Int
        get() = type.number

    val lastUsersList: List<UserMiniInfo>
        get() = lastUsers

    val lastUsersCount: Int
        get() = lastUsers.size

    companion object {
        /**
         * Built from every default: forNumber(0) gives REMINDER_TYPE_UNSPECIFIED, count is 0 and
         * lastUsers comes from kimiListOf called with no elements.
         */
        val Default: ReminderItem = ReminderItem()
    }
}
