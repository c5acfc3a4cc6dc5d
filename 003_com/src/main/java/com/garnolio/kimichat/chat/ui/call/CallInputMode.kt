/*
 * Call input is voice or keyboard; keyboard mode carries a show-all-subtitles flag.
 */
package com.garnolio.kimichat.chat.ui.call

sealed class CallInputMode {
    data object Voice : CallInputMode()

    data class Keyboard(val forceShowAllSubtitles: Boolean = false) : CallInputMode()
}
