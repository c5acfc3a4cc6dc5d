/*
 * Runs an empty ImageEditorNoRippleInner action, through singleClickAction when singleClick is
 * true, otherwise by calling it directly.
 */
package com.garnolio.kimichat.image.edit

import com.garnolio.kimichat.ui.singleClickAction

internal class ImageEditorNoRippleClick(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = ImageEditorNoRippleInner())
        } else {
            ImageEditorNoRippleInner()()
        }
    }
}
