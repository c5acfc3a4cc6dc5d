/*
 * Holds three pieces of launcher UI state: the current ContentType, whether file selection is on,
 * and whether asrRecording is on. Each public property reads and writes the value of its own
 * private KimiMutableState holder.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.launcher.state.ContentType

@Stable
class ShortCutWindowState {

    /**
     * Starts at ContentType.Content, so isContentType returns true until another type is assigned.
     */
    private val currentContentTypeState = KimiMutableState<ContentType>(ContentType.Content)
    var currentContentType: ContentType
        get() = currentContentTypeState.value
        set(value) {
            currentContentTypeState.value = value
        }

    private val inSelectFileStateState = KimiMutableState(false)
    var inSelectFileState: Boolean
        get() = inSelectFileStateState.value
        set(value) {
            inSelectFileStateState.value = value
        }

    private val asrRecordingState = KimiMutableState(false)
    var asrRecording: Boolean
        get() = asrRecordingState.value
        set(value) {
            asrRecordingState.value = value
        }

    fun isContentType(): Boolean = currentContentType == ContentType.Content

    /**
     * Puts currentContentType back to its starting Content value.
     */
    fun changeToContent() {
        currentContentType = ContentType.Content
    }
}
