/*
 * Draws one selectable chip in a horizontal lazy list of writing preferences, acting as the item
 * content lambda that receives the list scope and an item index. The chip at that index is
 * compared with selectedType to pick its colors. The class holds no selection state of its own: it
 * only reports taps through onWritingOpt, so the caller must update selectedType and recompose for
 * the highlight to move. An 8dp spacer follows the chip whose index is the last position of
 * writingPreferences.list.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.task.model.ChatTasks
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

internal class WritingPreferencesItemContent(
    private val items: List<ChatTasks.Item.WritingPreferences.ListItem>,
    private val selectedType: ChatTasks.Item.WritingPreferences.ListItem,
    private val writingPreferences: ChatTasks.Item.WritingPreferences,
    private val onWritingOpt: (ChatTasks.Item.WritingPreferences.ListItem) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must be a valid position in items, or the lookup throws.
        val item = items[index]
        val selected = selectedType == item
        val shape = RoundedCornerShape(8.dp)
        val backgroundColor = if (selected) {
            KimiComposeTheme.colors.othersKMBlue10
        } else {
            KimiComposeTheme.colors.bgTertiary
        }
        // Modifier order matters here: background is drawn first, and clip comes before clickable
        // so the press ripple stays inside the 8dp rounded shape. Padding comes last, so the whole
        // padded chip is the touch target.
        Box(
            modifier = Modifier
                .background(
                    color = backgroundColor,
                    shape = shape
                )
                .clip(shape = shape)
                .clickable {
                    // Tapping the selected chip again sends the default type item instead of the
                    // item, so selection toggles back to the default rather than staying put.
                    onWritingOpt(
                        if (selected) {
                            // Toggle off to default intent
                            writingPreferences.getDefaultTypeItem()
                        } else {
                            item
                        }
                    )
                }
                .padding(
                    horizontal = 12.dp,
                    vertical = 6.dp
                )
        ) {
            KimiText(
                text = item.name,
                style = KdcTextStyles.uiB2,
                color = if (selected) {
                    KimiComposeTheme.colors.colorsKMBlue
                } else {
                    KimiComposeTheme.colors.labelsPrimary
                },
            )
        }
        // For example, with a list of 4 entries only index 3 gets the spacer, which leaves end
        // spacing after the last chip.
        if (index == writingPreferences.list.size - 1) {
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}
