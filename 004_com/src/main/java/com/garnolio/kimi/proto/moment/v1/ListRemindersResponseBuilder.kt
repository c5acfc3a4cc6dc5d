/*
 * Turns a response into a mutable list of item builders made by newBuilder, and build maps each
 * back through its own build into a new response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.moment.type.v1.ReminderItemBuilder

public class ListRemindersResponseBuilder(
  message: ListRemindersResponse = ListRemindersResponse(),
) {
  public var items: MutableList<ReminderItemBuilder> =
      message.items.map { it.newBuilder() }.toMutableList()

  public fun build(): ListRemindersResponse = ListRemindersResponse(items.map { it.build() })
}
