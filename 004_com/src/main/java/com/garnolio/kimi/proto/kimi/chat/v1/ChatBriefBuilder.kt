/*
 * Mutable copy of a ChatBrief: the constructor copies each field, and build() makes a new
 * ChatBrief from the current values.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ChatBriefBuilder(
  brief: ChatBrief = ChatBrief(),
) {
  var id: CharSequence = brief.id

  var name: CharSequence = brief.name

  var labels: MutableList<ChatLabel> = brief.labels.toMutableList()

  var labelsValue: MutableList<Int> = brief.labelsValue.toMutableList()

  /**
   * Text becomes String and lists are copied again, so later edits here don't alter a built brief.
   */
  fun build(): ChatBrief = ChatBrief(
      id = id.toString(),
      name = name.toString(),
      labels = labels.toList(),
      labelsValue = labelsValue.toList()
  )
}
