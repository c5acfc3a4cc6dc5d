/*
 * Defines the events the chat view model sends, each one an Event with a fixed name string.
 * ChatEvents only groups them as nested types. The sealed OKCEvents family covers the tool, file,
 * download and multi-agent task views, so a when expression over OKCEvents can be exhaustive.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.state.MultiAgentPreviewMode

class ChatEvents {
    /**
     * 自定义事件用于统计模型流水
     */
    data class RelationInfo(val id: String, val chatId: String, val question: String, val isOkc:Boolean) : Event {
        /**
         * The name is declared in the class body, not the constructor, so equals, hashCode and
         * toString ignore it and compare only the four payload fields.
         */
        override val name: String = "relation_info"
    }


    data class LoadingStateChange(val enabled: Boolean) : Event {
        override val name: String = "loading_state_change"
    }

    data class ListenJoinQuota(val messageId: String) : Event {
        override val name: String = "listen_join_quota"
    }

    data class ListenMembershipQuota(
        val feature: Feature,
        val messageId: String
    ) : Event {
        override val name: String = "listen_membership_quota"
    }

    /**
     * A data object is a single instance with no payload, so every load-more request is the same
     * value.
     */
    data object MessageLoadMore : Event {
        override val name: String = "message_load_more"
    }
    sealed class OKCEvents : Event {
        /**
         * 进入普通工具视图
         */
        data class EnterToolDetail(val message: MessageItem? = null, val block: Block? = null, val autoUpdate: Boolean = true, val showOutline: Boolean = false,val inTaskGroup: Boolean = false) :
            OKCEvents() {
            /**
             * Every parameter has a default, so EnterToolDetail() with no arguments is valid, with
             * autoUpdate set to true and every other flag false or null.
             */
            override val name: String = "okc_enter_tool_detail"
        }

        /**
         * 进入文件详情视图
         */
        data class EnterFileDetail(val enterMethod: String) : OKCEvents() {
            override val name: String = "okc_enter_file_detail"
        }


        /***
         * 多文件下载弹窗样式
         */
        data class DownloadFiles(val fileCount: Int) : OKCEvents() {
            override val name: String = "okc_download_files"
        }

        /***
         * 应该文件下载 支持单个文件预览
         */
        data class DownloadFile(
            val fileTreeNode: FileTreeNode,
            val shouldPreview: Boolean,
            val cacheKey: String = ""
        ) : OKCEvents() {
            override val name: String = "okc_download_file"
        }

        /**
         * 点击多任务tabs
         */
        data class SelectAgentTask(val messageId: String, val block: Block) : OKCEvents() {
            /**
             * This name does not follow the class name, so anything matching on name must use this
             * exact string.
             */
            override val name: String = "select_worker_tool"
        }

        /**
         * 切换预览模式
         */
        data class ChangeMultiAgentPreviewMode(val previewMode: MultiAgentPreviewMode) : OKCEvents() {
            override val name: String = "change_task_preview_mode"
        }

        /**
         * 作为中转，将Task的统计信息上报到父层级
         */
        data class OnMultiTaskEvent(val event: Event) : OKCEvents() {
            /**
             * The wrapped event keeps its own name, while the wrapper reports this one, so
             * receivers must unwrap event to see the original.
             */
            override val name: String = "on_multi_task_event"
        }

        /**
         * This class implements Event directly, not OKCEvents, so despite the nesting it is not
         * part of the sealed family and an exhaustive when over OKCEvents never meets it.
         */
        data class AutoAgentMode(val agentModeType: KimiPlus.AgentMode.Type) : Event {
            override val name: String = "auto_agent_mode"
        }
    }

}
