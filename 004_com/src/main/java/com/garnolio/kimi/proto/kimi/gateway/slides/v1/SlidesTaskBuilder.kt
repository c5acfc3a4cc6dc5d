/*
 * Editable copy of a SlidesTask. build() creates a new task, converting the id to a String and the
 * result builder back into a result, or null when there is none.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.newBuilder

public class SlidesTaskBuilder(
  message: SlidesTask = SlidesTask()
) {
  public var id: CharSequence = message.id

  public var status: SlidesTask.Status = message.status

  public var type: SlidesTask.Type = message.type

  public var `_result`: SlidesTaskResultBuilder? = message.`_result`?.newBuilder()

  public fun build(): SlidesTask = SlidesTask(
    id = id.toString(),
    status = status,
    type = type,
    `_result` = `_result`?.build(),
  )
}
