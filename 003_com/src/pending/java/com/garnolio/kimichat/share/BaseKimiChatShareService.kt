/*
 * Defines an open share service in which every member does nothing by default: supportShare
 * reports false, kimiPlusInfo is null, and shareByType returns a new Job that does no work.
 * Subclasses override the members they support, and progress reaches callers through
 * ResultCallback.
 */
package com.garnolio.kimichat.share

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import kotlinx.coroutines.Job

@Suppress("unused")
open class BaseKimiChatShareService {
    open fun start(model: ChatModel, messages: List<MessageItem>) {}
    open fun start(info: KimiPlusInfo) {}
    /**
     * Returns false here, so a caller checking this sees sharing as unsupported unless a subclass
     * overrides it.
     */
    open fun supportShare(): Boolean = false
    open val kimiPlusInfo: KimiPlusInfo? get() = null
    open fun toggleSelected(msg: MessageItem, selected: Boolean) {}
    open fun toggleAllSelected(messages: List<MessageItem>) {}
    open fun shareByType(
        model: ChatModel,
        type: ChatShareType,
        isSilent: Boolean = false,
        callback: ResultCallback = object : ResultCallback {}
    ): Job = Job()

    data class ShareResult(val message: String, val isSuccess: Boolean)

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * handles.
     */
    interface ResultCallback {
        fun onShareReady(message: String = "") {}
        fun onImageGenerateResult(image: String, bitmap: ImageBitmap?, message: String = "") {}
        fun onShareResult(
            type: ChatShareType,
            message: String,
            isSuccess: Boolean,
            channel: String,
        ) {
        }

        fun onShareStartLoading() {}
        fun onShareStopLoading() {}
        fun onRequestPermission(permission: String) {}
        fun onPermissionNeverAskAgain(permission: String) {}
        fun onPermissionResult(granted: Boolean) {}
    }
}
