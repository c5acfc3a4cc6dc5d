/*
 * Click handler that does nothing on invoke. When singleClick is set, it passes an empty block to
 * singleClickAction.
 */
package com.garnolio.kimichat.image.edit.clip

import com.garnolio.kimichat.ui.singleClickAction

class ImageClipNoopClick(
    /**
     * 防止双击
     */
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {}
        } else {

        }
    }
}
