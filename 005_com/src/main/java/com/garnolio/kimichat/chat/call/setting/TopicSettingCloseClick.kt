/*
 * Adapts onClose into a () -> Unit; singleClick, fixed at construction, decides whether each call
 * goes through singleClickAction or runs directly.
 */
package com.garnolio.kimichat.chat.call.setting

import com.garnolio.kimichat.ui.singleClickAction

private class TopicSettingCloseClick(
    private val singleClick: Boolean,
    private val onClose: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onClose()
            }
        } else {
            onClose()
        }
    }

}
