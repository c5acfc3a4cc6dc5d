package com.garnolio.kimichat.chat.ui.call.voice.share

import com.garnolio.kimichat.ui.singleClickAction

// Runs the click through the single-click guard when singleClick is set.
class ShareButtonNoRippleClick(
    private val singleClick: Boolean,
    private val onClick: () -> Unit
) : () -> Unit {
    /**
     * Without singleClick, every tap runs onClick directly, so rapid taps can fire it more than
     * once.
     */
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = ShareButtonClick(onClick))
        } else {
            onClick()
        }
    }
}
