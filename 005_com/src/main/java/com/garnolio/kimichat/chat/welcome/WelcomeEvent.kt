/*
 * Defines the welcome screen's events; every subtype reports the same name, welcome_event, so the
 * name alone cannot tell them apart.
 */
package com.garnolio.kimichat.chat.welcome

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.welcome.model.ShowCase

sealed class WelcomeEvent : Event {
    override val name: String
        get() = "welcome_event"

    data object ShowCaseLoadingCompleted : WelcomeEvent()

    /**
     *  用户点击Case 发送消息
     */
    data class SendCaseMessage(val showCase: ShowCase, val index: Int) : WelcomeEvent()
}
