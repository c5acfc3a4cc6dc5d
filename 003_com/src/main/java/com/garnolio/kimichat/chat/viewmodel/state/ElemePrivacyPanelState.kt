/*
 * Models the privacy panel as closed, or as open with a click URL, a button-click flag and an
 * agree callback.
 */
package com.garnolio.kimichat.chat.viewmodel.state

sealed class ElemePrivacyPanelState {
    data object Close : ElemePrivacyPanelState()
    data class Open(
        val clickUrl: String,
        val isButtonClick: Boolean,
        val agreeBlock: () -> Unit
    ) : ElemePrivacyPanelState()
}
