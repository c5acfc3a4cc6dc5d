/*
 * Holds the chat screen's share mode as a sealed state: None, or one of three share variants that
 * each carry an image-preview flag and an optional bitmap. Callers check the mode, check or close
 * the preview, and fetch the bitmap through these helpers rather than matching on the type
 * themselves.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.ui.graphics.ImageBitmap

sealed interface ShareState {
    /**
     * Every variant but None counts as share mode, even one with no bitmap or preview.
     */
    fun inShareMode() = this !is None

    fun inChatShareMode() = this is ChatShare

    fun inKimiPlusShareMode() = this is KimiPlusShare

    fun inImageMode(): Boolean = (this is ChatShare && this.imagePreview)
        || (this is RewardShare && this.imagePreview)
        || (this is KimiPlusShare && this.imagePreview)

    fun closeImagePreview(): ShareState = when (this) {
        is ChatShare -> this.copy(imagePreview = false)
        is RewardShare -> this.copy(imagePreview = false)
        else -> this
    }

    fun getBitImage(): ImageBitmap? = when (this) {
        is ChatShare -> bitmap
        is RewardShare -> bitmap
        is KimiPlusShare -> bitmap
        None -> null
    }

    fun isShareReward() = this is RewardShare

    fun inRewardImageMode() = this is RewardShare && this.imagePreview

    data object None : ShareState

    data class ChatShare(
        val imagePreview: Boolean = false,
        val bitmap: ImageBitmap? = null,
    ) : ShareState

    data class RewardShare(
        val imagePreview: Boolean = false,
        val bitmap: ImageBitmap? = null,
    ) : ShareState

    data class KimiPlusShare(
        val imagePreview: Boolean = false,
        val bitmap: ImageBitmap? = null,
    ) : ShareState
}
