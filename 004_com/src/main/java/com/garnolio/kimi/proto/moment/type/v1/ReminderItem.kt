/*
 * Serializable reminder entry holding a type, a count and a list of users, with getters deriving
 * the type's number and the list's size.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ReminderItem(
  @SerialName("type")
  val type: ReminderType = ReminderType.forNumber(0),
  @SerialName("count")
  val count: Int = 0,
  @SerialName("lastUsers")
  val lastUsers: List<UserMiniInfo> = kimiListOf()
) {
  val typeValue: Int
    get() = type.number

  val lastUsersList: List<UserMiniInfo>
    get() = lastUsers

  /**
   * Measures the list itself, so it can differ from the separately stored count.
   */
  val lastUsersCount: Int
    get() = lastUsers.size

  companion object {
    val Default: ReminderItem = ReminderItem()
    @get:JvmName("getDefaultInstance")
    val default: ReminderItem get() = Default
  }
}
