/*
 * Forwards item.shareType to onItemClick, through singleClickAction and VoiceShareItemClick when
 * singleClick is true, else directly.
 */
package com.garnolio.kimichat.image

import com.garnolio.kimichat.ui.singleClickAction

internal class VoiceShareItemNoRipple(
    private val singleClick: Boolean,
    private val onItemClick: (Any?) -> Unit, private val item: ShareData.Item
) : () -> Unit {

    override fun invoke() {
        if (singleClick) {
            singleClickAction { VoiceShareItemClick(onItemClick, item).invoke() }
        } else {
            // Same call VoiceShareItemClick makes, inlined.
            onItemClick(item.shareType)
        }
    }
}
