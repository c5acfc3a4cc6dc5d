/*
 * Forwards the given event unchanged to askKimiChatInternal and adds no logic of its own.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.askKimiChatInternal

suspend fun askKimiChatAction(event: CommunityEvents.ActionAskKimiChat) {
    askKimiChatInternal(event)
}
