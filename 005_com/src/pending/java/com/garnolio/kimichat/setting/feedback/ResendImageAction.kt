package com.garnolio.kimichat.setting.feedback

/**
 * Asks the view model to upload this item again.
 */
class ResendImageAction(private val onEvent: (SettingFeedBackViewModel.Event) -> Unit, private val item: ImagePickItem) :
    () -> Unit {

    override fun invoke() {
        onEvent(SettingFeedBackViewModel.RequestImageResend(item))
    }
}
