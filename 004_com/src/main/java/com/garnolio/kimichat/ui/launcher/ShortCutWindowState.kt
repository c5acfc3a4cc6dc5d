/*
 * Holds the launcher shortcut window's UI flags: the current content type, file-selection mode,
 * speech recording, Alt long-press mode with its Esc flag, and an integer auto-send trigger. Each
 * public property is a thin getter and setter over a private KimiMutableState holder, so callers
 * read and write plain values while the holder keeps the storage. reset() puts every field back to
 * the value it was constructed with.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.launcher.state.ContentType

@Stable
class ShortCutWindowState {
    /**
     * Starts as Content; changeToContent and reset return it here, and isContentType checks for
     * it.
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

    private val isAltLongPressModeState = KimiMutableState(false)
    var isAltLongPressMode: Boolean
        get() = isAltLongPressModeState.value
        set(value) {
            isAltLongPressModeState.value = value
        }

    /**
     * An integer rather than a flag; reset sets it back to 0.
     */
    private val triggerAutoSendState = KimiMutableState(0)
    var triggerAutoSend: Int
        get() = triggerAutoSendState.value
        set(value) {
            triggerAutoSendState.value = value
        }

    // 标记ESC是否在长按过程中被按下
    private val isEscPressedDuringAltLongPressState = KimiMutableState(false)
    var isEscPressedDuringAltLongPress: Boolean
        get() = isEscPressedDuringAltLongPressState.value
        set(value) {
            isEscPressedDuringAltLongPressState.value = value
        }

    fun isContentType(): Boolean {
        return currentContentType == ContentType.Content
    }

    fun changeToContent() {
        currentContentType = ContentType.Content
    }

    fun reset() {
        currentContentType = ContentType.Content
        inSelectFileState = false
        asrRecording = false
        isAltLongPressMode = false
        isEscPressedDuringAltLongPress = false
        triggerAutoSend = 0
    }
}
