/*
 * Keeps a list of arrow-key marker offsets and a flag for whether the arrow cursor is enabled,
 * both held in Compose mutable state.
 */
package com.garnolio.kimichat.ui.launcher.state

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset

/**
 * 方向键快捷键的标记状态
 */
@Stable
class ArrowMarkerState {
    private val markersState = mutableStateOf<List<Offset>>(emptyList())
    var markers: List<Offset>
        get() = markersState.value
        /**
         * The setter is private, so markers change only through addMarker, clearMarkers and reset.
         */
        private set(value) {
            markersState.value = value
        }

    private val isArrowCursorEnabledState = mutableStateOf(true)
    var isArrowCursorEnabled: Boolean
        get() = isArrowCursorEnabledState.value
        set(value) {
            isArrowCursorEnabledState.value = value
        }

    fun addMarker(offset: Offset) {
        // Builds a new list instead of mutating the old one, so the state holds a changed value;
        // duplicate offsets are kept.
        markers = markers + offset
    }

    fun clearMarkers() {
        markers = emptyList()
    }

    fun hasMarkers(): Boolean {
        return markers.isNotEmpty()
    }

    fun reset() {
        markers = emptyList()
        isArrowCursorEnabled = false
    }
}
