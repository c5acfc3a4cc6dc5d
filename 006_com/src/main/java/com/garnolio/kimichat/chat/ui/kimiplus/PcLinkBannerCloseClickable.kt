/*
 * Runs the close callback either through singleClickAction or directly, depending on the
 * singleClick flag.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.ui.singleClickAction

class PcLinkBannerCloseClickable(
    private val singleClick: Boolean,
    private val onClose: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { PcLinkBannerCloseAction(onClose)() }
        } else {
            onClose()
        }
    }
}
