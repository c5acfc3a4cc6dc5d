/*
 * Task-bar events are subclasses of one open base class. Each options wrapper holds a sealed Opt
 * hierarchy, so a handler can match its cases exhaustively with when.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.config.v1.TranslateStyle
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimichat.base.Event

open class ChatTaskEvent : Event {

    /**
     * None of the subclasses shown override this, so they all report the same name and must be
     * told apart by their type.
     */
    override val name: String
        get() = "task_bar"

    /**
     * Every parameter except task has a default, so a caller can pass only the task, and task
     * itself may be null.
     */
    data class SelectTask(
        val task: Taskbar?,
        val chatType: Int = 0,
        val chatId: String = "",
        val autoKeyboard: Boolean = true,
        val agentMode: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.TYPE_NORMAL,
        val isManualTrigger: Boolean = false
    ) : ChatTaskEvent()

    data class WritingOpt(val opt: Opt) : ChatTaskEvent() {
        /**
         * Because Opt is sealed, a when over it needs no else branch while it covers both cases.
         */
        sealed class Opt {
            data class SelectType(val item: WritingPreferences.Type?) : Opt()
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
            data class ImageGenRatio(val ratio: KimiSize?) : Opt()
        }
    }
}
