/*
 * Click handler that calls singleClickAction with an empty block when singleClick is true.
 */
package com.garnolio.kimichat.image.edit.clip

import com.garnolio.kimichat.ui.singleClickAction

internal class ImageClipClick1(
    private val singleClick: Boolean
) : () -> Unit {
    override fun invoke() {
        // 防重复点击
        if (singleClick) {
            singleClickAction {

            }
        }
    }
}
