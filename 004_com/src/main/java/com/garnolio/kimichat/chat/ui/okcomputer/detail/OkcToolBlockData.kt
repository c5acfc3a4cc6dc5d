/*
 * Bundles what is needed to show one tool block. By default the block is finished, with no message
 * id, no task group and an unspecified scenario.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock

/**
 * A null taskGroup is kept apart from an empty list.
 */
data class OkcToolBlockData(
  val done: Boolean = true,
  val messageId: String = "",
  val toolBlock: ToolBlock = ToolBlock(),
  val taskGroup: List<Block>? = null,
  val scenario: Scenario = Scenario.SCENARIO_UNSPECIFIED
)
