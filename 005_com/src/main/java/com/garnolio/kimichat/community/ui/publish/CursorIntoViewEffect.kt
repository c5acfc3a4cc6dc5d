/*
 * Only while the mention list is showing, asks the requester to scroll into view a 1 px wide strip
 * below the cursor that is tall enough for 100 px plus the list and one item; otherwise it returns
 * without doing anything.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

@Suppress("FunctionName")
internal suspend fun CursorIntoViewEffect(
    showAtBotList: Boolean,
    bringIntoViewRequester: BringIntoViewRequester,
    atListHeight: Float,
    atItemHeight: Float,
    cursorOffsetPx: State<Offset>,
) {
    // Example: cursor y 400, list 300 and item 60 give a rectangle from 400 down to 860.
    if (showAtBotList) {
        bringIntoViewRequester.bringIntoView(
            rect = Rect(
                left = cursorOffsetPx.value.x,
                top = cursorOffsetPx.value.y,
                right = cursorOffsetPx.value.x + 1,
                bottom = cursorOffsetPx.value.y + (100 + atListHeight + atItemHeight),
            ),
        )
    }
}
