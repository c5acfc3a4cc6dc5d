/*
 * A function object that runs the callback, wrapped in singleClickAction when singleClick is true,
 * for use wherever a () -> Unit is expected.
 */
package com.garnolio.kimichat.chat.ui.share

import com.garnolio.kimichat.ui.singleClickAction

class ImagePreviewLambdaClick(
    private val singleClick: Boolean,
    private val clickCallback: () -> Unit
) : () -> Unit {
    operator override fun invoke() {
        if(singleClick) {
            singleClickAction {
                clickCallback()
            }
        } else {
            clickCallback()
        }
    }
}
