/*
 * Mutable copy of a ReminderItem: fields start from the given item, each last user becomes a
 * builder, and build() turns everything back into a new item.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.newBuilder

public class ReminderItemBuilder(
  item: ReminderItem = ReminderItem(),
) {
  public var type: ReminderType = item.type

  public var count: Int = item.count

  public var lastUsers: MutableList<UserMiniInfoBuilder> =
      item.lastUsers.map { it.newBuilder()
      }.toMutableList()

  public fun build(): ReminderItem = ReminderItem(
    type,

    count,

    lastUsers.map { it.build()
      },
  )
}
