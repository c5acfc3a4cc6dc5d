/*
 * Builds the click handler for the crop page's close action. Invoking it calls onClose with a null
 * path and a null bitmap, so the caller gets no saved result. singleClick only decides whether
 * that call runs inside singleClickAction.
 */
package com.garnolio.kimichat.image.edit.clip

import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.ui.singleClickAction

/**
 ///////////////////////////////////////////////////////////////////////////
 // 裁剪页面：底部item--关闭、重置、完成
 ///////////////////////////////////////////////////////////////////////////
 */
class ImageClipCloseClick(
    /**
     * 防止双击
     */
    private val singleClick: Boolean,
    private val onClose: (path: String?, bitmap: ImageBitmap?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onClose(null, null)
            }
        } else {
            onClose(null, null)
        }
    }
}
