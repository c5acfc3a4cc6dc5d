/*
 * Describes which share panel is open and its image preview: None means no sharing, while
 * ChatShare, KimiPlusShare and RewardShare each hold a preview flag, a local image path and an
 * image URL. The query methods check the subclass rather than a mode field, so callers change mode
 * by replacing the whole state.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.viewmodel.ChatEvents

open class ShareState(val shareType: ChatEvents.OpenSharePanel.ShareType = ChatEvents.OpenSharePanel.Normal) {

    /**
     * 分享给社区
     */
    fun isShareToCommunity(): Boolean = shareType == ChatEvents.OpenSharePanel.Community

    data class None(val type: ChatEvents.OpenSharePanel.ShareType = ChatEvents.OpenSharePanel.Normal) :
        ShareState(type)

    data class ChatShare(
        val imagePreview: Boolean = false, // 是否在预览
        val imagePath: String? = null, // 图片本地路径
        val imageUrl: String = "", // 图片地址
        val type: ChatEvents.OpenSharePanel.ShareType = ChatEvents.OpenSharePanel.Normal
    ) : ShareState(type)

    /**
     * This is built through ShareState(), so shareType is Normal and isShareToCommunity is false.
     */
    data class KimiPlusShare(
        val imagePreview: Boolean = false, // 是否在预览
        val imagePath: String? = null, // 图片本地路径
        val imageUrl: String = ""// 图片地址
    ) : ShareState()

    /**
     * The share panel opened after a tip (reward) payment; closing it regenerates the tipped
     * message (see chat/ui/share/ShareCloseClick).
     */
    data class RewardShare(
        val imagePreview: Boolean = false, // 是否在预览
        val imagePath: String? = null, // 图片本地路径
        val imageUrl: String = ""// 图片地址
    ) : ShareState()

    fun isShareReward(): Boolean = this is RewardShare

    fun inShareMode(): Boolean = this is None == false

    fun inChatShareMode(): Boolean = this is ChatShare

    fun inKimiPlusShareMode(): Boolean = this is KimiPlusShare

    /**
     * RewardShare is not checked here, so its imagePreview never makes this true.
     */
    fun inImageMode(): Boolean = (this is ChatShare && this.imagePreview) || (this is KimiPlusShare && this.imagePreview)

    /**
     * Only ChatShare is copied with imagePreview set to false; any other state, including
     * KimiPlusShare, is returned unchanged.
     */
    fun closeImagePreview(): ShareState = if (this is ChatShare) {
        copy(imagePreview = false)
    } else {
        this
    }

    /**
     * RewardShare falls to the else branch, which gives null here and an empty string from
     * getBitUrl.
     */
    fun getImageLocalPath(): String? = when (this) {
        is ChatShare -> imagePath
        is KimiPlusShare -> imagePath
        else -> null
    }

    fun getBitUrl(): String = when (this) {
        is ChatShare -> imageUrl
        is KimiPlusShare -> imageUrl
        else -> ""
    }
}
