/*
 * Turns voice recording off for a click, unless the previous click came less than 500 ms earlier.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * Voice-input stop trigger that debounces clicks within 500ms.
 */
internal class AsrStopClick(
    private val lastClickTime: Ref.LongRef,
    private val shortCutWindowState: ShortCutWindowState,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            shortCutWindowState.asrRecording = false
        }
        // This is stamped on ignored clicks too, so each click restarts the 500 ms wait.
        lastClickTime.element = currentTimeMillis()
    }
}
