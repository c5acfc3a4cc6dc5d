package com.garnolio.kimichat

import com.garnolio.kimichat.asr.IAsrEngine
import com.garnolio.kimichat.common.asr.DesktopAsrEngine

// Kept apart from KimiExpect_desktop.9.kt: the desktop engine class is not in the tree yet, and
// this one function should not hold back the rest of that piece.
fun newAsrEngine(
    onAmplitudeChange: (Float) -> Unit,
    onTextChange: (String, Boolean) -> Unit,
): IAsrEngine {
    return DesktopAsrEngine(onAmplitudeChange, onTextChange)
}
