/*
 * A base share service whose open hooks do nothing by default: it reports no share support and no
 * assistant info, ignores start and selection calls, and returns an empty Job from shareByType.
 * Subclasses override only the steps they handle and report progress through ResultCallback.
 */
package com.garnolio.kimichat.share

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.ChatShareType
import kotlinx.coroutines.Job

open class BaseKimiChatShareService {
    /**
     * Every method has an empty body, so an implementer overrides only the events it cares about.
     */
    interface ResultCallback {
        fun onShareReady(message: String = "") {}
        fun onShareResult(
            type: ChatShareType,
            result: String,
            success: Boolean,
            errorMessage: String
        ) {
        }

        fun onImageGenerateResult(title: String, content: String? = null, cover: String = "") {}
        fun onShareStartLoading() {}
        fun onShareStopLoading() {}
        fun onRequestPermission(permissionName: String) {}
        fun onPermissionNeverAskAgain(permissionName: String) {}
        fun onPermissionResult(granted: Boolean) {}
    }

    open val kimiPlusInfo: KimiPlus?
        get() = null

    open fun supportShare(): Boolean {
        return false
    }

    open fun start(kimiPlus: KimiPlus) {
    }

    open fun start(chatModel: Chat, displayModel: Boolean, messageList: List<MessageItem>) {
    }

    open fun toggleAllSelected(messageList: List<MessageItem>) {
    }

    open fun toggleSelected(messageItem: MessageItem, displayModel: Boolean) {
    }

    open fun shareByType(
        type: ChatShareType,
        isPrivacySupported: Boolean = false,
        callback: ResultCallback = object : ResultCallback {}
    ): Job {
        // The new Job is still active with no work attached; it finishes only if someone cancels
        // or completes it.
        return Job()
    }

    data class ShareResult(val message: String, val isSuccess: Boolean)
}
