/*
 * Defines a share service whose operations all do nothing: shareByType, both start overloads and
 * the selection toggles are empty, supportShare reports false and getKimiPlusInfo returns null.
 * Subclasses override only what they implement. Results are meant to come back through
 * ResultCallback, whose methods all have empty default bodies.
 */
package com.garnolio.kimichat.share.lib

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.share.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatModel

open class BaseKimiChatShareService {
    open fun shareByType(
        model: ChatModel,
        type: ChatShareType,
        shareToWxvg: Boolean = false,
        callback: ResultCallback = object : ResultCallback {}
    ){
        //do nothing
    }

    open fun start(session: ChatSession, messages: List<MessageItem>, isExpanded: Boolean = false){
        //do nothing
    }

    open fun start(info: KimiPlusInfo) {
        //do nothing
    }

    open fun toggleAllSelected(messages: List<MessageItem>){
        //do nothing
    }

    open fun toggleSelected(msg: MessageItem, selected: Boolean){
        //do nothing
    }

    /**
     * Returning false lets callers tell that this base class shares nothing.
     */
    open fun supportShare() : Boolean{
        return false
    }

    open fun getKimiPlusInfo(): KimiPlusInfo? {
        return null
    }

    /**
     * Because every method has a body, implementers override only the events they care about.
     */
    interface ResultCallback{
        fun onShareResult(
            type: ChatShareType,
            targetName: String,
            isSuccess: Boolean,
            displayText: String
        ) {

        }

        fun onImageGenerateResult(text: String, image: ImageBitmap?) {

        }

        fun onShareReady(qrCode: String = "") {

        }

        fun onRequestPermission(channel: String) {

        }

        fun onPermissionNeverAskAgain(channel: String) {

        }

        fun onPermissionResult(granted: Boolean) {

        }
    }

    data class ShareResult(
        val message: String,
        val isSuccess: Boolean
    )
}
