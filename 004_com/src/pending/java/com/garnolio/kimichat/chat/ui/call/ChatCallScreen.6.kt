/*
 * Builds the subtitle area of a call screen. It merges the model's subtitle items into a
 * newest-first list inside derivedStateOf, and hands that list, the scroll state and the box's
 * constraints to kimiTalkingTextBody. The subtitles fill a weighted area above ContinueBtn, and
 * each measured column size is passed to kimiTalkingTextSizeChanged.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.call.CallSubtitleItem
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.common.state.KimiMutableState

// Subtitle area of the call screen, shown above the continue button.
@Composable
fun KimiTalkingText(
    modifier: Modifier,
    state: LazyListState,
    model: ChatCallModel,
    onContinueBtnClick: () -> Unit = {}
) {
    /**
     * 合并连续的[CallSubtitleItem]
     */
    val subtitles = derivedStateOf {
        val subtitles = mutableListOf<CallSubtitleItem>()
        // A new entry starts when the speaker flag changes, or when a Kimi item follows an entry
        // marked end. Otherwise the text joins the last entry. For example, user "a" then user "b"
        // become "ab", and Kimi "好。" then Kimi "嗯" (first not ended) become "好。\n嗯".
        model.kimiSubtitleList.forEach {
            if (subtitles.isEmpty()) {
                subtitles.add(it.copy())
                return@forEach
            }

            //只有isKimi不等时和kimi时并且完整的消息才发生换行
            if ((subtitles.last().isKimi != it.isKimi) || (it.isKimi && subtitles.last().end)) {
                subtitles.add(it.copy())
            } else {
                // The last entry is replaced by a joined copy. A newline is added only when its
                // text ends with "。".
                val lastItem = subtitles.removeAt(subtitles.size - 1)
                subtitles.add(
                    lastItem.copy(
                        content = lastItem.content + (if (lastItem.content
                                .endsWith("。")
                        ) "\n" else "") + it.content
                    )
                )
            }
        }
        // Returns a reversed view, so the newest merged entry comes first.
        subtitles.asReversed()
    }

    // Holds the column's last measured size, kept across recompositions.
    val buttonSize = remember { KimiMutableState(IntSize.Zero) }
    Column(
        modifier = modifier
            .padding(horizontal = 32.dp)
            .onSizeChanged {
                kimiTalkingTextSizeChanged(buttonSize, it)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The weight gives the subtitles the leftover height, which keeps the button below them.
        BoxWithConstraints(Modifier.fillMaxWidth().weight(1f)) {
            kimiTalkingTextBody(state, subtitles, this)
        }

        ContinueBtn(
            model = model,
            onContinueBtnClick = onContinueBtnClick
        )
    }
}
