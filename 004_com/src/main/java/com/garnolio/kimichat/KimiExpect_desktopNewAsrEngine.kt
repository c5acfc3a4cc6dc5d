/*
 * Builds the desktop speech-recognition engine, passing both callbacks straight to
 * DesktopAsrEngine.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.asr.IAsrEngine
import com.garnolio.kimichat.common.asr.DesktopAsrEngine

fun newAsrEngine(
    onAmplitudeChange: (Float) -> Unit,
    onTextChange: (String, Boolean) -> Unit,
): IAsrEngine {
    return DesktopAsrEngine(onAmplitudeChange, onTextChange)
}
