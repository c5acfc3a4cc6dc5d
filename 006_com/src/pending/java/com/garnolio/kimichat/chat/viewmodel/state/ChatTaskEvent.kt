/*
 * Describes the events raised by the chat task bar: choosing a task, and option changes for
 * translation, writing and image generation. All subtypes inherit one fixed event name, and each
 * option group wraps a sealed Opt so that handlers can match it exhaustively.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.ui.geometry.Size
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.task.model.ChatTasks

interface ChatTaskEvent : Event {
    override val name: String get() = "task_bar"

    data class TranslateOpt(
        val opt: Opt,
    ) : ChatTaskEvent {
        sealed interface Opt {
            data class SelectSourceLanguage(
                val language: String,
            ) : Opt

            data class SelectDestLanguage(
                val language: String,
            ) : Opt
        }
    }

    data class WritingOpt(
        val opt: Opt,
    ) : ChatTaskEvent {
        sealed interface Opt {
            data class SelectType(
                val item: ChatTasks.Item.WritingPreferences.ListItem?,
            ) : Opt

            /**
             * Carries the chosen option together with a separate result string.
             */
            data class SelectOption(
                val option: ChatTasks.Item.WritingPreferences.ListItem.Option,
                val result: String,
            ) : Opt
        }
    }

    /**
     * The task is nullable, so handlers must also cover the null case.
     */
    data class SelectTask(
        val task: ChatTasks.Item?,
    ) : ChatTaskEvent

    data class ImageGenOpt(
        val opt: Opt,
    ) : ChatTaskEvent {
        sealed interface Opt {
            data class ImageGenRatio(
                val ratio: Size?,
            ) : Opt
        }
    }
}
