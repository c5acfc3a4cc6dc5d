/*
 * Two-state status for voice editing; isSubmitting() is true only for Submitting.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

sealed interface EditVoiceState{

    fun isSubmitting(): Boolean = this is Submitting

    data object Editing: EditVoiceState
    data object Submitting: EditVoiceState

}
