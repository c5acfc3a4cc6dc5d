/*
 * Declares the task-bar events; each subclass inherits the name "task_bar", and the option events
 * wrap a sealed Opt so a `when` over it can be exhaustive.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.task.model.ChatTasks

open class ChatTaskEvent : Event {
    override val name: String
        get() = "task_bar"

    /**
     * 选择不同的 tab
     * */
    data class SelectTask(val task: ChatTasks.Item?) : ChatTaskEvent()

    /**
     * 写作选项
     * */
    data class WritingOpt(val opt: Opt) : ChatTaskEvent() {

        /**
         * 写作选项，类型或值
         * */
        sealed class Opt {
            /**
             * The item is nullable, so handlers must also accept a type event that carries no list
             * item.
             */
            data class SelectType(val item: ChatTasks.Item.WritingPreferences.ListItem?): Opt()
            data class SelectOption(val option: ChatTasks.Item.WritingPreferences.ListItem.Option, val result: String): Opt()
        }
    }

    /**
     * 翻译选项
     * */
    data class TranslateOpt(val opt: Opt) : ChatTaskEvent() {

        /**
         * 翻译选项，原始语言、目标语言或翻译类别
         * */
        sealed class Opt {
            /**
             * Languages and types travel as raw strings, with no check here against a known set.
             */
            data class SelectSourceLanguage(val language: String) : Opt()
            data class SelectDestLanguage(val language: String) : Opt()
            data class SelectType(val type: String) : Opt()
        }
    }

    /**
     * 图片生成选项
     * */
    data class ImageGenOpt(val opt : Opt) : ChatTaskEvent() {
        sealed class Opt {
            /**
             * The ratio may be null, so handlers must cope with an absent ratio.
             */
            data class ImageGenRatio(val ratio: KimiSize?) : Opt()
        }
    }
}
