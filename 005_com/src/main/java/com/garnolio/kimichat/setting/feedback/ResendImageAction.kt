/*
 * Function object that, when invoked, passes a RequestImageResend event for its item to onEvent.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.base.Event

class ResendImageAction(private val onEvent: (Event) -> Unit, private val item: ImagePickItem) :
    () -> Unit {

    override fun invoke() {
        onEvent(SettingFeedBackViewModel.RequestImageResend(item))
    }
}
