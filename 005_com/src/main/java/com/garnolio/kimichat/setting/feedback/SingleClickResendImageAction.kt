/*
 * Sends a RequestImageResend event for item, going through singleClickAction when singleClick is
 * true and calling onEvent directly otherwise.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.ui.singleClickAction

class SingleClickResendImageAction(
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
    private val item: ImagePickItem
) : () -> Unit {

    override fun invoke() {
        if (singleClick) {
            // ResendImageAction sends the same event as the else branch.
            singleClickAction { ResendImageAction(onEvent, item).invoke() }
        } else {
            onEvent(SettingFeedBackViewModel.RequestImageResend(item))
        }
    }
}
