/*
 * Defines the events a chat view model receives, each implementing Event with a fixed string name.
 * Events that need no data are singleton objects. The rest are data classes whose fields have
 * defaults where a caller may leave them out. Several carry callbacks so the receiver can pass a
 * result back to the sender. ToggleInputMode also nests the voice and keyboard input-mode values.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.state.InputInterceptorType
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult

/**
 * Acts only as a namespace: each event is a nested type, referenced as ChatEvents.X, and no
 * instance of ChatEvents is needed.
 */
class ChatEvents {
    /**
     * 重试根节点消息
     */
    data class RetryRoot(val messageId: Long = 0, val retryByUpload: Boolean = false) : Event {
        override val name: String = "retry_root"
    }

    /**
     * 重试子节点消息
     */
    data class RetryChild(val messageId: Long = 0) : Event {
        override val name: String = "retry_child"
    }

    /**
     * 删除节点
     */
    data class DeleteNode(val messageId: Long = 0) : Event {
        override val name: String = "delete_node"
    }

    /**
     * 分享长图
     */
    data class ExportLongImage(val messageId: Long = 0) : Event {
        override val name: String = "export_long_image"
    }

    /**
     * 重新编辑节点
     */
    data class ReEditNode(val messageId: Long = 0, val forceEdit: Boolean = false) : Event {
        override val name: String = "re_edit_node"
    }

    /**
     * 重新生成节点
     */
    data class LoadGenerateMessage(val messageId: Long, val callback: (isSuccess: Boolean, msg: String) -> Unit) :
        Event {
        /**
         * The callback takes a success flag and a message. Because it is a data-class field,
         * equality of two such events also compares the lambdas, which is normally by reference.
         */
        override val name: String = "LoadGenerateMessage"
    }

    /**
     * 发送图片到其他应用
     */
    data class ShareToOtherApps(val mediaResult: MediaResult) : Event {
        override val name: String = "share_to_other_apps"
    }

    /**
     *  在 KLog 中打印报告详情日志
     */
    data class DebugReportLog(val msg: String) : Event {
        override val name: String = "debug_report_log"
    }

    /**
     *  分享图片
     */
    data class ShareImage(val mediaResult: MediaResult) : Event {
        override val name: String = "share_image"
    }


    /**
     * 编辑预览图片
     */
    data class EditPreviewImage(
        val imageBundle: ImageBundle,
        val isPick: Boolean = true,
        val enterFrom: String = "",
        val enterMethod: String = "",
    ) : Event {
        override val name: String = "edit_preview_image"
    }

    /**
     *  创建个人助手
     */
    data class CreatePlusSSE(val item: Story, val callBack: (() -> Unit)? = null) : Event {
        /**
         * callBack defaults to null, so senders may omit it.
         */
        override val name: String = "creation_style_select"
    }

    /**
     *  创建新的对话
     */
    class CreateNewChat(
        val kimiPlusId: String = "",
        val showToast: Boolean = true,
        val clearTask: Boolean = true,
        val clearInput: Boolean = true,
        val clearUploadStatus: Boolean = true
    ) : Event {
        /**
         * Unlike most of its neighbours this is a plain class, so two instances with identical
         * arguments are not equal and there is no generated copy or toString. Every Boolean flag
         * defaults to true.
         */
        override val name: String = "create_new_chat"
    }

    /**
     *  加载showcase内容
     */
    data class LoadShowCaseContent(val case: MobileHomepageShowcase) : Event {
        override val name: String = "load_showcase_content"
    }

    /**
     *  刷新 token
     */
    data class RefreshChatSession(val showLoading: Boolean = true) : Event {
        override val name: String = "refresh_token"
    }

    /**
     *  下拉刷新加载更多历史
     */
    data class PullRefreshHistory(val resultBlock: (isLoaded: Boolean) -> Unit) : Event {
        /**
         * resultBlock receives one Boolean, named isLoaded.
         */
        override val name: String = "pull_refresh_history"
    }

    /**
     * 判断当前对话是否可以被编辑
     */
    data class ChangeEditStatus(val enable: Boolean) : Event {
        override val name: String = "changed_edit_status"
    }

    /**
     * 加载更多对话历史
     */
    object LoadMoreChatHistory : Event {
        /**
         * As an object, every dispatch of this event is the same instance, so it can carry no
         * data.
         */
        override val name: String = "load_more_chat_history"
    }

    /**
     * 停止响应
     */
    object CancelChat : Event {
        override val name: String = "cancel_chat"
    }

    /** 自动tts */
    object ToggleAutoTts : Event {
        override val name: String = "toggle_auto_tts"
    }

    /** 使用搜索 */
    object ToggleUseSearch : Event {
        override val name: String = "toggle_use_search"
    }

    /** 选择 智能体模式 */
    data class SelectAgentMode(val agentMode: KimiPlus.AgentMode) : Event {
        override val name: String = "toggle_agent_ultra"
    }

    /** 确认输入拦截类型 */
    data class OnInputInterceptorTypeConfirm(val type: InputInterceptorType) : Event {
        override val name: String = "on_input_interceptor_type_confirm"
    }

    /** 输入框语音 <-> 键盘切换 */
    object ToggleInputMode : Event {
        override val name: String = "toggle_input"

        /**
         * An InputMode is identified by its name string. The companion holds the two names the
         * subclasses below use.
         */
        sealed class InputMode(val name: String) {
            companion object {
                val VOICE = "Voice"
                val KEYBOARD = "Keyboard"
            }

            /**
             * These checks compare strings rather than objects. Voice.isVoice() is true because
             * Voice passes VOICE, and so is any other InputMode built with that same string.
             */
            fun isVoice() = name == VOICE
            fun isKeyboard() = name == KEYBOARD
        }

        /**
         * Voice and Keyboard are nested in ToggleInputMode rather than in InputMode, so they are
         * referenced as ToggleInputMode.Voice and ToggleInputMode.Keyboard.
         */
        object Voice : InputMode(InputMode.VOICE)

        object Keyboard : InputMode(InputMode.KEYBOARD)
    }
}
