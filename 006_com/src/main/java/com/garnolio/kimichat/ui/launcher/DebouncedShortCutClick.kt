/*
 * Builds a no-argument tap handler that sends ShortCutType.Back to onShortCutClick, debounced at
 * 500 ms by a LongRef remembered across compositions.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import kotlin.jvm.internal.Ref

@Composable
@NonRestartableComposable
internal fun DebouncedShortCutClick(
    onShortCutClick: (ShortCutType) -> Unit,
): () -> Unit {
    val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
    return {
        // Ignore clicks arriving within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            // This is always Back, because the returned lambda takes no argument that could pick
            // another shortcut.
            onShortCutClick(ShortCutType.Back)
        }
        // This is set even on ignored taps, so each tap restarts the window.
        lastClickTime.element = currentTimeMillis()
    }
}
