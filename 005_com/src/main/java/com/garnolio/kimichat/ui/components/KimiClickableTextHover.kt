/*
 * Turns each move reported by detectMoves into a text offset through getOffset, and calls onHover
 * only when that offset differs from the previous one.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextLayoutResult
import com.garnolio.kimichat.common.state.KimiMutableState

internal suspend fun PointerInputScope.trackHover(
    onHover: (Int?) -> Unit,
    layoutResult: KimiMutableState<TextLayoutResult>,
    getOffset: (KimiMutableState<TextLayoutResult>, Offset) -> Int?
) {
    // 记录上一次悬停的文本偏移，仅在变化时回调
    var lastOffset: Int? = null
    detectMoves(PointerEventPass.Main) { moveEvent ->
        val offset = getOffset(layoutResult, moveEvent)
        // lastOffset starts as null, so a first move over no text (null offset) fires nothing, and
        // leaving the text reports null once.
        if (offset != lastOffset) {
            lastOffset = offset
            onHover(offset)
        }
    }
}
