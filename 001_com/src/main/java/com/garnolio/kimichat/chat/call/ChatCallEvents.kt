/*
 * Defines the actions the call screen reports as events: call and input operations, menu taps,
 * subtitle and settings toggles, agent and topic choices, and audio focus changes. Each case meets
 * Event through a getter that returns a constant string, so the name holds no per-instance data.
 * Data classes carry only their payload, and the data objects carry none.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

/**
 * Events of the call screen. Sealed, so a screen callback typed (ChatCallEvents) -> Unit accepts
 * every call event and nothing else. Each event exposes a fixed name; keep names unique.
 */
sealed interface ChatCallEvents : Event {
    /**
     * resultBlock defaults to a no-op, so a sender that does not need the outcome can leave it
     * out. Being a lambda, it takes part in equals and hashCode only by reference.
     */
    data class DoCallOpt(
        val opt: CallOpt,
        val resultBlock: (Boolean) -> Unit = {},
    ) : ChatCallEvents {
        override val name: String
            get() = "do_call"
    }

    data class DoInputOpt(
        val opt: InputOpt,
    ) : ChatCallEvents {
        override val name: String
            get() = "do_input"
    }

    //点击菜单
    data class MenuClick(
        val type: ChatCallMenuType,
    ) : ChatCallEvents {
        override val name: String
            get() = "menu_click"
    }

    //显示语音转文字: toggles the subtitle setting
    data object SetShowSubtitle : ChatCallEvents {
        override val name: String
            get() = "set_show_subtitle"
    }

    data class SetSettingVisible(
        val visible: Boolean,
    ) : ChatCallEvents {
        override val name: String
            get() = "set_setting_visible"
    }

    data class SetAgent(
        val kimiPlusInfo: KimiPlusInfo,
    ) : ChatCallEvents {
        override val name: String
            get() = "set_agent"
    }

    data class CallTopicClick(
        val topicItem: KimiPlusInfo,
    ) : ChatCallEvents {
        override val name: String
            get() = "call_topic_click"
    }

    data class CallTopicPanelVisible(
        val visible: Boolean,
    ) : ChatCallEvents {
        override val name: String
            get() = "call_topic_panel_visible"
    }

    data class AudioFocusChange(
        val enable: Boolean,
    ) : ChatCallEvents {
        override val name: String
            get() = "audio_focus_changed"
    }

    /**
     * Unlike AudioFocusChange, which carries an enable flag, this event and OnAudioFocusBack carry
     * no payload. Which focus change happened is told only by the event's type.
     */
    data object OnAudioFocusLost : ChatCallEvents {
        override val name: String
            get() = "on_audio_focus_lost"
    }

    data object OnAudioFocusBack : ChatCallEvents {
        override val name: String
            get() = "on_audio_focus_back"
    }
}
