/*
 * Defines the call screen's UI events inside one holder object. Each event implements Event with a
 * fixed name string, and the data classes carry the payload that a handler needs, such as the
 * chosen option, menu type or topic.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

object ChatCallEvents {
    /**
     * resultBlock defaults to a no-op, so callers that don't need the Boolean outcome can leave it
     * out.
     */
    data class DoCallOpt(val opt: CallOpt, val resultBlock: (Boolean) -> Unit = {}) : Event {
        override val name: String
            get() = "do_call"
    }

    data class DoInputOpt(val opt: InputOpt) : Event {
        override val name: String
            get() = "do_input"
    }

    data class MenuClick(val type: ChatCallMenuType) : Event {
        override val name: String
            get() = "menu_click"
    }

    /**
     * This is a data object with no payload, so every use refers to the same single value.
     */
    data object SetShowSubtitle: Event {
        override val name: String
            get() = "set_show_subtitle"
    }

    data class CallTopicClick(val topicItem: KimiPlusInfo) : Event {
        override val name: String
            get() = "call_topic_click"
    }

    data class CallTopicPanelVisible(val visible: Boolean) : Event {
        override val name: String
            get() = "call_topic_panel_visible"
    }

    data class AudioFocusChange(val enable: Boolean) : Event {
        override val name: String
            get() = "audio_focus_changed"
    }
}
