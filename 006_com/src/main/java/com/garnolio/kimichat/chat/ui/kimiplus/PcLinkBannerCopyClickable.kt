/*
 * Runs the copy callback through singleClickAction when singleClick is true, and calls it directly
 * otherwise.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.ui.singleClickAction

class PcLinkBannerCopyClickable(
    private val singleClick: Boolean,
    private val onCopy: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { PcLinkBannerCopyAction(onCopy)() }
        } else {
            onCopy()
        }
    }
}
