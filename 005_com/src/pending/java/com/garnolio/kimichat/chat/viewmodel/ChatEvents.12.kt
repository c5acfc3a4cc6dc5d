/*
 * Declares the chat screen's events as data classes, each overriding name with a fixed string tag;
 * ChatEvents only groups them as a namespace, and the slide-related events share one sealed base.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.chat.viewmodel.state.SlidesTemplate

class ChatEvents {

    /**
     * 显示普通工具详情
     */
    data class EnterNormalToolDetail(val message: MessageItem? = null, val block: Block? = null) :
        OKCEvents() {
        /**
         * Both message and block default to null, so this event can be built with either one, both
         * or neither.
         */
        override val name: String get() = "enter_normal_tool_detail"
    }


    /**
     * Sealed, so every SlidesEvent is one of the three nested classes and a when over it needs no
     * else branch.
     */
    sealed class SlidesEvent : Event {
        data class SelectTemplate(val mode: SlidesMode) : SlidesEvent() {
            override val name: String get() = "select_template"
        }

        data class SwitchMode(val mode: SlidesMode) : SlidesEvent() {
            override val name: String get() = " switch_mode"
        }

        data class SwitchStyle(val style: SlidesTemplate) : SlidesEvent() {
            override val name: String get() = "switch_style"
        }
    }

    /**
     * 点击 markdown 链接事件
     * @param messageId 消息 id
     * @param url 点击的链接
     * @param fallback 外部兜底处理
     */
    data class MarkdownLinkClick(val messageId: String, val url: String, val fallback: (String) -> Unit) : Event {
        /**
         * The fallback lambda is a data class property, so equals and hashCode also compare the
         * lambda instance.
         */
        override val name: String get() = "markdown_link_click"
    }

    /**
     * 深链事件
     */
    data class DeepLinkEvent(val deepLink: String) : Event {
        override val name: String get() = "deep_link_event"
    }

    /**
     * 显示特色介绍弹框
     */
    data class ShowFeatureInfoDialog(val feature: Feature) : Event {
        override val name: String get() = "show_feature_info_dialog"
    }

    /**
     * 展示对应 showcaseId 的 showcase
     */
    data class ShowcaseEvent(val showcaseId: String) : Event {
        /**
         * The getter runs on each access but always returns the same constant.
         */
        override val name: String get() = "showcase_event"
    }


}
