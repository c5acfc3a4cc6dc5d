/*
 * Nested subtypes model no share panel, an image panel with its media, or a table panel with its
 * text.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.media.MediaResult

open class MediaShareState {
    data object None : MediaShareState()
    data class ShowImagePanel(val image: MediaResult) : MediaShareState()
    data class ShowTablePanel(val tableContent: String) : MediaShareState()
}
