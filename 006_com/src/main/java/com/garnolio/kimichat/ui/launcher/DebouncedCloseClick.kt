/*
 * Returns a tap handler that calls onClose only when at least 500 ms have passed since the
 * previous tap; the timestamp holder outlives each recomposition's new lambda.
 */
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
    // One LongRef kept across compositions, starting at 0, so the first click always passes.
    val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
    return {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onClose()
        }
        // This stamp is set on every tap, including ignored ones, so steady tapping under 500 ms
        // apart keeps being suppressed.
        lastClickTime.element = currentTimeMillis()
    }
}
