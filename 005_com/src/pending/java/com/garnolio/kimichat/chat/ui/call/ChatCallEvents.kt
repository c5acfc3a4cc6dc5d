/*
 * Defines the events the call screen sends to its handler. Each one implements Event and reports a
 * fixed string name.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

object ChatCallEvents {
    /**
     * Carries a call operation plus a callback that reports a Boolean result. The callback
     * defaults to a no-op, so a sender that ignores the outcome can leave it out.
     */
    data class DoCallOpt(
        val opt: CallOpt,
        val resultBlock: (Boolean) -> Unit = {},
    ) : Event {
        override val name: String
            get() = "do_call"
    }

    //点击菜单
    data class MenuClick(
        val type: ChatCallMenuType,
    ) : Event {
        override val name: String
            get() = "menu_click"
    }

    //显示语音转文字
    data object SetShowSubtitle : Event {
        override val name: String
            get() = "set_show_subtitle"
    }

    data class CallTopicClick(
        val topicItem:KimiPlusInfo
    ): Event {
        override val name: String
            get() = "call_topic_click"
    }

    data class CallTopicPanelVisible(
        val visible: Boolean,
    ): Event {
        override val name: String
            get() = "call_topic_panel_visible"
    }

    data class AudioFocusChange(
        val enable: Boolean,
    ): Event {
        override val name: String
            get() = "audio_focus_changed"
    }
}
