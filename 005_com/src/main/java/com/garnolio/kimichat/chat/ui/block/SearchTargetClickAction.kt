/*
 * Returns a remembered click handler that passes target to onSearchTargetClick while dropping
 * clicks that come too soon after the last one.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Ignores clicks that follow the previous one within 500 ms.
@Composable
internal fun rememberSearchTargetClickAction(target: String, onSearchTargetClick: (String) -> Unit): () -> Unit {
    // remember keeps this ref across recompositions, and its start value of 0 lets the first click
    // through.
    val lastClickTime: Ref.LongRef = remember {
        Ref.LongRef().apply { element = 0L }
    }
    // The time is recorded even for dropped clicks, so with clicks at 1000, 1300 and 1700 ms only
    // the first gets through.
    val action: () -> Unit = {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onSearchTargetClick(target)
        }
        lastClickTime.element = currentTimeMillis()
    }
    return action
}
