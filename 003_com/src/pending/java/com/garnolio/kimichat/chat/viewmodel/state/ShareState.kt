/*
 * Describes which share panel is open: None means no sharing, while ChatShare and KimiPlusShare
 * carry a preview flag, an optional bitmap and an image URL. The helper methods read those fields
 * through type checks, so callers need not cast. Community sharing follows the type passed to the
 * base constructor, which KimiPlusShare leaves at Normal.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.OpenSharePanel

/**
 * 分享页面状态
 * */
open class ShareState(val shareType: OpenSharePanel.ShareType = OpenSharePanel.Normal) {
    /**
     * None and ChatShare report the type they were built with, while KimiPlusShare always yields
     * false.
     */
    fun isShareToCommunity() = shareType == OpenSharePanel.Community

    /**
     * 未处于分享
     * */
    data class None(
        val type: OpenSharePanel.ShareType = OpenSharePanel.Normal
    ) : ShareState(type)

    /**
     * 对话分享入口
     * */
    data class ChatShare(
        val imagePreview: Boolean = false,
        val bitmap: ImageBitmap? = null,
        val imageUrl: String = "",
        val type: OpenSharePanel.ShareType = OpenSharePanel.Normal
    ) : ShareState(type)

    /**
     * KimiPlus 分享入口
     * */
    data class KimiPlusShare(
        val imagePreview: Boolean = false,
        val bitmap: ImageBitmap? = null,
        val imageUrl: String = "",
    ) : ShareState()

    /**
     * 是否处于分享模式
     * */
    fun inShareMode(): Boolean {
        /**
         * Any state but None counts, including a bare ShareState, since the class is open.
         */
        return this !is None
    }

    /**
     * 是否处于对话分享
     * */
    fun inChatShareMode(): Boolean {
        return this is ChatShare
    }

    /**
     * 是否处于KimiPlus分享
     * */
    fun inKimiPlusShareMode(): Boolean {
        return this is KimiPlusShare
    }

    /**
     * 是否处于分享图片预览模式
     * */
    fun inImageMode(): Boolean {
        // Each smart cast makes imagePreview resolve to that subclass's own field.
        return (this is ChatShare && imagePreview) || (this is KimiPlusShare && imagePreview)
    }

    fun closeImagePreview(): ShareState {
        return when (this) {
            is ChatShare -> {
                // Only ChatShare is copied with the preview off, and every other state,
                // KimiPlusShare included, comes back unchanged.
                copy(imagePreview = false)
            }

            else -> {
                this
            }
        }
    }

    fun getBitImage(): ImageBitmap? {
        if (this is ChatShare) {
            return bitmap
        } else if (this is KimiPlusShare) {
            return bitmap
        }
        return null
    }

    /**
     * Gives an empty string rather than null when the state holds no URL.
     */
    fun getBitUrl(): String {
        if (this is ChatShare) {
            return imageUrl
        } else if (this is KimiPlusShare) {
            return imageUrl
        }
        return ""
    }
}
