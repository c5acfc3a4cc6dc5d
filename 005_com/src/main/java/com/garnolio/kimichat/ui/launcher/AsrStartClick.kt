/*
 * Turns voice recording on for a click, unless the previous click came less than 500 ms earlier.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * Voice-input start trigger that debounces clicks within 500ms.
 */
internal class AsrStartClick(
    private val lastClickTime: Ref.LongRef,
    private val shortCutWindowState: ShortCutWindowState,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            shortCutWindowState.asrRecording = true
        }
        // This also runs for ignored clicks, so clicks at 0, 300 and 700 ms act only at 0.
        lastClickTime.element = currentTimeMillis()
    }
}
