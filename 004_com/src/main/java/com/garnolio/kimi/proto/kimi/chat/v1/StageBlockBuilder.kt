/*
 * Mutable copy of a StageBlock's fields. build() returns a new StageBlock carrying the current
 * values.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.kimi.chatty.v1.StageName

public class StageBlockBuilder(
  block: StageBlock = StageBlock(),
) {
  public var name: StageName = block.name

  public var _createTime: String? = block._createTime

  public var _durationSeconds: String? = block._durationSeconds

  public var description: CharSequence = block.description

  /**
   * index and status are copied as they are, with no range or ordering check. Any Int is passed
   * straight into build().
   */
  public var index: Int = block.index

  public var status: StageBlock.StageStatus = block.status

  public fun build(): StageBlock = StageBlock(
    name = name,
    _createTime = _createTime,
    _durationSeconds = _durationSeconds,
    description = description.toString(),
    index = index,
    status = status,
  )
}
