/*
 * Closed set of call actions: hang up (optionally asking for confirmation), toggle pause, and a
 * click on the action area.
 */
package com.garnolio.kimichat.chat.ui.call

/**
 * @description 通话操作
 */
sealed interface CallOpt {
    data class HangUp(val needConfirm: Boolean = false) : CallOpt
    data object TogglePause : CallOpt
    data object ActionAreaClick : CallOpt
}
