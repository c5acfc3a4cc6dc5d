/*
 * Builds an event with a name and a JSON object of parameters and sends it through
 * platformOnEventV3 once the privacy check passes. Parameters are added by chaining with, which
 * catches, prints and drops any failure so a bad value does not break the chain. The companion
 * holds current conversation, message, type and group ids as shared mutable state that clickEvent
 * falls back on when its own arguments are empty.
 */
package com.garnolio.kimichat.track

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.garnolio.kimichat.account.PrivacyManager
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.platformOnEventV3

class Tracker(val event: String) {
    private val params = KimiJsonObject()

    fun with(
        key: String,
        value: Any,
    ): Tracker {
        // Any Throwable from putAny is printed and dropped, and the builder is still returned for
        // chaining.
        try {
            params.putAny(key, value)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return this
    }

    fun with(map: Map<String, Any>): Tracker {
        // The outer catch only covers the map iteration itself, since each inner with already
        // catches its own failures.
        try {
            for ((key, value) in map) {
                with(key, value)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return this
    }

    enum class CommonParams(val value: String) {
        EnterFrom("enter_from"),
        EnterMethod("enter_method"),
        UserRole("user_role"),
        PageName("msh_page_name"),
        ElementId("msh_element_id"),
        ConversationId("msh_conversation_id"),
        MessageId("msh_message_id"),
        MessageType("msh_message_type"),
        GroupID("msh_message_group_id"),
        VoiceRecordId("voice_record_id"),
        SpeechRate("speech_rate"),
        VoiceId("voice_id"),
        VoiceKind("voice_kind"),
        KimiPlusID("msh_bot_id"),
        KimiPlusName("msh_bot_name"),
        KimiPlusTagId("msh_bot_tag_id"),
        KimiPlusTagName("msh_bot_tag_name"),
    }

    companion object {
        /**
         * The first four of these are the fallbacks clickEvent uses; they start empty and keep the
         * last assigned value for all later calls.
         */
        var currentConversationId: String = ""
        var currentMessageId: String = ""
        var currentMessageType: String = ""
        var currentGroupId: String = ""
        var currentVoiceId: String = ""

        fun clickEvent(
            pageName: String,
            elementId: String,
            conversationId: String = "",
            messageId: String = "",
            messageType: String = "",
            groupId: String = "",
            voiceId: String = "",
        ): Tracker {
            // Each id argument left empty is replaced by its stored current value; e.g.
            // clickEvent("Chat", "send") with currentConversationId set to "c1" sends conversation
            // id c1.
            return Tracker("msh_click")
                .with(CommonParams.PageName.value, pageName)
                .with(CommonParams.ElementId.value, elementId)
                .with(
                    CommonParams.ConversationId.value,
                    conversationId.ifEmpty { currentConversationId },
                )
                .with(CommonParams.MessageId.value, messageId.ifEmpty { currentMessageId })
                .with(CommonParams.MessageType.value, messageType.ifEmpty { currentMessageType })
                .with(CommonParams.GroupID.value, groupId.ifEmpty { currentGroupId })
        }
    }

    fun track() {
        // Without privacy agreement the event is dropped and nothing is logged.
        if (PrivacyManager.isPrivacyAgreed().not()) return

        // Empty params select the name-only call.
        if (params.isNotEmpty()) {
            platformOnEventV3(event, params)
        } else {
            platformOnEventV3(event)
        }
        Log.d("Tracker", "track: $event, $params")
    }

    @Composable
    fun trackWithCompose() {
        // Keyed on Unit, the effect sends the event once when this call enters the composition,
        // not again on recomposition.
        DisposableEffect(Unit) {
            this@Tracker.track()
            onDispose { }
        }
    }
}
