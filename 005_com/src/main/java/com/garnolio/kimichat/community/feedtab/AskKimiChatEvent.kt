/*
 * Forwards an ask-KimiChat community event unchanged to askKimiChatInternal and suspends until it
 * finishes.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.askKimiChatInternal

internal suspend fun askKimiChatEvent(
    event: CommunityEvents.ActionAskKimiChat
) {
    askKimiChatInternal(event)
}
