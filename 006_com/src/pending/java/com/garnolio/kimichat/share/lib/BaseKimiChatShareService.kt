/*
 * Default share service in which no member does any work: supportShare reports false, the start
 * and selection methods are empty, getKimiPlusInfo returns null and shareByType returns a new Job
 * without calling its callback. Every member is open, so a subclass overrides only the parts it
 * needs.
 */
package com.garnolio.kimichat.share.lib

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.share.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import kotlinx.coroutines.Job

open class BaseKimiChatShareService {

    data class ShareResult(
        val message: String,
        val isSuccess: Boolean
    )

    open fun supportShare(): Boolean = false

    open fun start(session: ChatSession, messages: List<MessageItem>, autoScroll:Boolean = false){

    }

    open fun start(info: KimiPlusInfo) {

    }

    open fun toggleSelected(item: MessageItem, selected: Boolean) {

    }

    open fun toggleAllSelected(messages: List<MessageItem>) {

    }

    open fun getKimiPlusInfo(): KimiPlusInfo? = null

    /**
     * The returned Job is created active, and nothing in this class completes or cancels it.
     */
    open fun shareByType(
        model: ChatModel,
        type: ChatShareType,
        autoScroll: Boolean = false,
        callback: ResultCallback = object : ResultCallback {}
    ): Job = Job()

    /**
     * Every event has an empty default body, so the default callback argument ignores all events.
     */
    interface ResultCallback {

        // 功能是否准备好
        fun onShareReady(message: String = "") {}

        // 是否授权该功能
        fun onPermissionResult(granted: Boolean) {}

        // 分享结果
        fun onShareResult(type: ChatShareType, message: String, isSuccess: Boolean, identity: String) {}

        fun onRequestPermission(permission: String) {}

        fun onPermissionNeverAskAgain(permission: String) {}

        fun onImageGenerateResult(path: String, bitmap: ImageBitmap?) {}
    }
}
