/*
 * Draws one subtitle line of a call as an item in a lazy list. The first item is preceded by a
 * spacer half the height of the enclosing box, so the first line starts partway down the box. A
 * line gets 20dp of top spacing unless the next subtitle has the same round and speaker. Kimi's
 * lines use a heavier weight than the user's, and the colour comes from getTalkingTextColor.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.ui.pxToDp
import com.garnolio.kimichat.chat.call.CallSubtitleItem
import com.garnolio.kimichat.ui.components.KimiText

class KimiTalkingTextItemContent(
    private val items: List<CallSubtitleItem>,
    private val boxScope: BoxWithConstraintsScope,
    private val subtitleList: State<List<CallSubtitleItem>>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The item comes from items, but the neighbour check below uses subtitleList.value at the
        // same index, so the two lists are expected to line up.
        val item = items[index]
        if (index == 0) {
            // The constraint is in pixels, so it is converted to dp first; for example, if pxToDp
            // returns 800, the spacer is 400dp tall.
            val maxHeight = Dp(pxToDp(boxScope.constraints.maxHeight).toFloat())
            Spacer(Modifier.height(maxHeight / 2))
        }
        val subtitles = subtitleList.value
        // No top spacing while the next line belongs to the same round and speaker
        val padding = index < subtitles.size - 1 && item.roundId == subtitles[index + 1].roundId && item.isKimi == subtitles[index + 1].isKimi
        // With three subtitles, index 2 is the last one, so the check is false and it always gets
        // the 20dp top padding.
        val color = getTalkingTextColor(item)
        KimiText(
            text = item.content,
            modifier = if (padding) Modifier else Modifier.padding(top = 20.dp),
            style = TextStyle(
                color = color,
                fontSize = 16.sp,
                fontWeight = FontWeight(if (item.isKimi) 500 else 400),
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
            )
        )
    }
}
