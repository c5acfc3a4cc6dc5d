/*
 * After a 300 ms pause, asks the requester to scroll into view a 1 px wide rectangle that starts
 * at the cursor and reaches 100 px plus one item height below it.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.delay

internal suspend fun CursorIntoViewDelayedEffect(
    bringIntoViewRequester: BringIntoViewRequester,
    atItemHeight: Float,
    cursorOffsetPx: State<Offset>,
) {
    // delay is cancellable, so if the calling coroutine is cancelled during the pause, no scroll
    // request is made.
    delay(300)
    bringIntoViewRequester.bringIntoView(
        rect = Rect(
            left = cursorOffsetPx.value.x,
            top = cursorOffsetPx.value.y,
            right = cursorOffsetPx.value.x + 1,
            bottom = cursorOffsetPx.value.y + (100 + atItemHeight),
        ),
    )
}
