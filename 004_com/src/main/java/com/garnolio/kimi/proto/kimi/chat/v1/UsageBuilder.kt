/*
 * Mutable builder for Usage that copies an existing Usage. Its research part becomes a
 * ResearchBuilder through newBuilder, and build() turns the CharSequence fields back into strings
 * in a new Usage.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class UsageBuilder(
  usage: Usage = Usage(),
) {
  /**
   * Stays null when the source Usage has no research, so build() passes null for it too.
   */
  var _research: ResearchBuilder? = usage._research?.newBuilder()

  fun build() = Usage(_research = _research?.build())

  class ResearchBuilder(
    research: Usage.Research = Usage.Research(),
  ) {
    var id: CharSequence = research.id

    var name: CharSequence = research.name

    var type: CharSequence = research.type

    var status: CharSequence = research.status

    var limit: Int = research.limit

    var used: Int = research.used

    var remain: Int = research.remain

    fun build() =
      Usage.Research(
        id = id.toString(),
        name = name.toString(),
        type = type.toString(),
        status = status.toString(),
        limit = limit,
        used = used,
        remain = remain,
      )
  }
}
