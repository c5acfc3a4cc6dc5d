/*
 * The submit button's three states: enabled, disabled, or submitting in progress.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

sealed class SubmitButtonStatus {
    data object Enable : SubmitButtonStatus()
    data object Disable : SubmitButtonStatus()
    data object Submitting : SubmitButtonStatus()
}
