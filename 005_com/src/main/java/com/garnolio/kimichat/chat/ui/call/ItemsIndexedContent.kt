/*
 * Renders one subtitle row of a lazy list: the first row is preceded by a spacer half the
 * container's height, and each row's text weight depends on the speaker. The row's own item comes
 * from items, but the spacing check reads the next entry from subtitleListDelegate, so the two
 * lists must share the same indexing.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.ui.pxToDp
import com.garnolio.kimichat.chat.call.CallSubtitleItem
import com.garnolio.kimichat.ui.components.KimiText

private class ItemsIndexedContent(
    private val items: List<CallSubtitleItem>,
    private val boxWithConstraints: BoxWithConstraintsScope,
    private val subtitleListDelegate: State<List<CallSubtitleItem>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val it = items[index]
        if (index == 0) {
            // Leading space of half the available height before the first subtitle
            Spacer(modifier = Modifier.height((pxToDp(boxWithConstraints.constraints.maxHeight).dp / 2)))
        }
        // Reading the State here ties this row's recomposition to changes in the subtitle list.
        val talkingSubtitles by subtitleListDelegate
        // Example: rows 2 and 3 both have roundId 7 and isKimi true, so row 2 gets no top padding,
        // while the last row always gets 20 dp.
        val isWithinSameRound = index < talkingSubtitles.size - 1 &&
                it.roundId == talkingSubtitles[index + 1].roundId &&
                it.isKimi == talkingSubtitles[index + 1].isKimi
        KimiText(
            it.content,
            style = TextStyle(
                color = getTalkingTextColor(it),
                fontSize = 16.sp,
                fontWeight = FontWeight(if (it.isKimi) 500 else 400),
                textAlign = TextAlign.Start,
                lineHeight = 24.sp
            ),
            modifier = if (isWithinSameRound) Modifier else Modifier.padding(top = 20.dp),
        )
    }
}
