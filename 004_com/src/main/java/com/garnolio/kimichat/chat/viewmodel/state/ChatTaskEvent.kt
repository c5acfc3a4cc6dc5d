/*
 * Defines the events a chat task bar can emit, all reported under the name "task_bar" through the
 * open base class. SelectTask carries a chosen task with its chat context. WritingOpt,
 * TranslateOpt and ImageGenOpt each wrap a sealed Opt hierarchy, so a handler can match first on
 * the event class and then exhaustively on the option.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.config.v1.TranslateStyle
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimichat.base.Event

open class ChatTaskEvent : Event {

    override val name: String = "task_bar"

    /**
     * Only task must be given. The defaults are chat type 0, empty chat and claw bot ids, normal
     * agent mode, an automatic keyboard and a non-manual trigger.
     */
    data class SelectTask(
        val task: Taskbar?,
        val chatType: Int = 0,
        val chatId: String = "",
        val autoKeyboard: Boolean = true,
        val agentMode: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.TYPE_NORMAL,
        val isManualTrigger: Boolean = false,
        val clawBotId: String = ""
    ) : ChatTaskEvent()

    data class WritingOpt(val opt: Opt) : ChatTaskEvent() {
        sealed class Opt {
            data class SelectType(val item: WritingPreferences.Type?) : Opt()
            /**
             * Carries the chosen option together with a result string.
             */
            data class SelectOption(val option: WritingPreferences.Option, val result: String) : Opt()
        }
    }

    data class TranslateOpt(val opt: Opt) : ChatTaskEvent() {
        sealed class Opt {
            data class SelectSourceLanguage(val language: String) : Opt()
            data class SelectDestLanguage(val language: String) : Opt()
            data class SelectStyle(val style: TranslateStyle) : Opt()
        }
    }

    data class ImageGenOpt(val opt: Opt) : ChatTaskEvent() {
        sealed class Opt {
            /**
             * The ratio is nullable, so a handler must deal with a missing size.
             */
            data class ImageGenRatio(val ratio: KimiSize?) : Opt()
        }
    }
}
