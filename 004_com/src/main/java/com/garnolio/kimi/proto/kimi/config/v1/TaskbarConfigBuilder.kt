/*
 * Turns a TaskbarConfig into an editable list of TaskbarBuilder items and back, and build rebuilds
 * every item in list order.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder

public class TaskbarConfigBuilder(
  config: TaskbarConfig = TaskbarConfig()
) {
  public var items: MutableList<TaskbarBuilder> =
      config.items.map(Taskbar::newBuilder).toMutableList()

  public fun build(): TaskbarConfig = TaskbarConfig(
      items = items.map { it.build() })
}
