/*
 * Bundles a chat stream request: a SendAction naming the operation that started it, a SendContext
 * holding the settings sent with it, and an optional MessageItem that stays mutable after
 * construction.
 */
package com.garnolio.kimichat.chat.extensions

import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SlidesRequestOptions
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.community.data.CommunityChat

data class StreamRequest(
    val action: SendAction,
    val context: SendContext,
    var message: MessageItem? = null
) {

    /**
     * Each subclass passes a fixed label as name (Retry gives "retry", for example), while its own
     * fields carry the data that operation needs.
     */
    sealed class SendAction(val name:String){
        /**
         * Send is the only action built from a ChatMessage plus a task state snapshot; the others
         * refer to an existing MessageItem or a showcase.
         */
        data class Send(
            val message: ChatMessage,
            val taskSnapshot: ChatTaskStateSnapshot
        ): SendAction("send")
        data class Edit(val message: MessageItem, val newContent:String): SendAction("edit")
        data class Case(val case: MobileHomepageShowcase): SendAction("case")
        data class ContinueChat(val message: MessageItem) : SendAction("continue_chat")
        data class Retry(val message: MessageItem) : SendAction("retry")
        data class Regenerate(val message: MessageItem) : SendAction("regenerate")
    }

    data class SendContext(
        val scenario: Scenario,
        val tools: List<Tool>,
        val communityChat: CommunityChat?,
        val voiceConfig: VoiceConfig,
        val useThinking: Boolean,
        val slidesOptions: SlidesRequestOptions?,
        val agentMode: KimiPlus.AgentMode?
    )

    /**
     * Both ids default to empty strings when they are not passed.
     */
    data class VoiceConfig(
        val voiceRecordId: String = "",
        val ttsVoiceId: String = ""
    )
}
