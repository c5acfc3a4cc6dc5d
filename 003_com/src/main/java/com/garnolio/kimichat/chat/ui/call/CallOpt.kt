/*
 * Call actions: hang up, optionally with confirmation, toggle pause, or an action-area click.
 */
package com.garnolio.kimichat.chat.ui.call

sealed class CallOpt {

    data class HangUp(val needConfirm: Boolean = false) : CallOpt()

    data object TogglePause : CallOpt()

    data object ActionAreaClick : CallOpt()
}
