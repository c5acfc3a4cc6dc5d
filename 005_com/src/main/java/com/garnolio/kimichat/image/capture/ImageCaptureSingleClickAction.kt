/*
 * When singleClick is true, passes a do-nothing ImageCaptureNoOpAction to singleClickAction; when
 * false, invoke has no effect at all.
 */
package com.garnolio.kimichat.image.capture

import com.garnolio.kimichat.ui.singleClickAction

class ImageCaptureSingleClickAction(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { ImageCaptureNoOpAction()() }
        }
    }
}
