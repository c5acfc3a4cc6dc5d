/*
 * Defines the events the call screen can emit; each is a class or object implementing Event with a
 * fixed name string, and any payload carries the chosen option, menu entry, topic or flag.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

object ChatCallEvents {

    /**
     * resultBlock defaults to a no-op, so senders that don't need the success flag can leave it
     * out.
     */
    data class DoCallOpt(
        val opt: CallOpt,
        val resultBlock: (isSucc: Boolean) -> Unit = {}
    ) : Event {
        override val name = "do_call"
    }

    data class DoInputOpt(
        val opt: InputOpt
    ) : Event {
        override val name = "do_input"
    }

    data class MenuClick(
        val type: ChatCallMenuType
    ) : Event {
        override val name = "menu_click"
    }

    data object SetShowSubtitle : Event {
        override val name = "set_show_subtitle"
    }

    data class CallTopicClick(
        val topicItem: KimiPlusInfo
    ) : Event {
        override val name = "call_topic_click"
    }

    data class CallTopicPanelVisible(
        val visible: Boolean
    ) : Event {
        override val name = "call_topic_panel_visible"
    }

    data class AudioFocusChange(
        val enable: Boolean
    ) : Event {
        override val name = "audio_focus_changed"
    }
}
