/*
 * Carries reminder items decoded from the "items" key, which falls back to an empty list when it
 * is missing.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.ReminderItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListRemindersResponse(
  @SerialName("items")
  public val items: List<ReminderItem> = emptyList(),
) {
  public val itemsList: List<ReminderItem>
    get() = items
  /**
   * This is zero when no items were sent.
   */
  public val itemsCount: Int
    get() = items.size
}
