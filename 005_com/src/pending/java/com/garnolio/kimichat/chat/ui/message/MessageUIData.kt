/*
 * Holds the display state of one chat message: id, streaming, cancelled and welcome flags, role,
 * scenario, refs, and its index and count in the list. Every field has a default, so an empty
 * constructor yields a blank message.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Refs
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario

@Stable
data class MessageUIData(
    val id: String = "",
    val isStreaming: Boolean = false,
    val isCancelled: Boolean = false,
    val isWelcome: Boolean = false,
    val role: Role = Role.ROLE_UNSPECIFIED,
    val scenario: Scenario = Scenario.SCENARIO_UNSPECIFIED,
    val itemIndex: Int = -1,
    val refs: Refs = Refs(),
    val createTime: String = "",
    val totalCount: Int = 0,
    val isCanInteractiveAssistant: Boolean = false,
    val isLastMessage: Boolean = false,
) {

    fun isDeepResearch(): Boolean = scenario == Scenario.SCENARIO_DEEP_RESEARCH

    companion object {
        /**
         * A blank message with only isStreaming set, so id is empty and itemIndex is -1.
         */
        val LoadingEmpty = MessageUIData(isStreaming = true)
    }
}
