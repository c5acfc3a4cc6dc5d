/*
 * Three states of the submit button; isSubmitting checks only for Submitting.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

sealed interface SubmitButtonStatus {
    data object Enable : SubmitButtonStatus
    data object Disable : SubmitButtonStatus
    data object Submitting : SubmitButtonStatus
}
