/*
 * Keeps the shortcut window's UI state: which content type is shown, and whether file selection or
 * ASR recording is active. Each value lives in a KimiMutableState and is read and written through
 * a delegated property.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.launcher.state.ContentType

@Stable
class ShortCutWindowState {
    private val currentContentTypeState = KimiMutableState<ContentType>(ContentType.Content)
    var currentContentType: ContentType by currentContentTypeState

    private val inSelectFileStateState = KimiMutableState(false)
    var inSelectFileState by inSelectFileStateState

    private val asrRecordingState = KimiMutableState(false)
    var asrRecording by asrRecordingState

    fun isContentType(): Boolean = currentContentType == ContentType.Content

    fun changeToContent() {
        currentContentType = ContentType.Content
    }

    /**
     * Puts every field back to its starting value: Content, not selecting files, not recording.
     */
    fun reset() {
        currentContentType = ContentType.Content
        inSelectFileState = false
        asrRecording = false
    }
}
