/*
 * Carries the reminder items of a list response, serialized under the key "items"; itemsList and
 * itemsCount are read-only views of that same list.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.ReminderItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListRemindersResponse(
  @SerialName("items")
  public val items: List<ReminderItem> = kimiListOf(),
) {
  public val itemsList: List<ReminderItem>
    get() = items

  public val itemsCount: Int
    get() = items.size

  public companion object {
    public val Default: ListRemindersResponse = ListRemindersResponse()
    /**
     * Java callers reach the shared Default through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ListRemindersResponse get() = Default
  }
}
