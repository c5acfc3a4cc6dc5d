package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

@Composable
@NonRestartableComposable
internal fun DebouncedCloseClick(
    onClose: () -> Unit,
): () -> Unit {
    // A new LongRef starts at 0 each composition, so the first click after recomposition always
    // passes.
    val lastClickTime = Ref.LongRef().apply { element = remember { 0L } }
    return {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onClose()
        }
        // Updated even when ignored, extending the quiet window.
        lastClickTime.element = currentTimeMillis()
    }
}
