package com.garnolio.kimichat.chat.welcome

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.section.TextSection
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable

private class GreetingItemContent(
    private val messageItem: MessageItem,
    private val onGreetingClick: (Int) -> Unit,
    private val index: Int,
    private val entryTitle: String
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // first() throws if there are no zones or the first zone has no sections; only the first
        // section of the first zone is rendered.
        val cmpl = messageItem.contents.zones.first().sections.first().cmpl
        val model = ChatModel()
        // Zone and section indices 0 must match the section that cmpl was taken from above.
        TextSection(
            chat = model,
            messageItem = messageItem,
            zoneIndex = 0,
            sectionIndex = 0,
            cmpl = cmpl,
            onEvent = remember { { _: Event -> } },
            onItemClick = remember(index, onGreetingClick) {
                {
                    onGreetingClick(index)
                }
            })

        // The entry link appears only for a non-empty title, and tapping it fires the same
        // callback as tapping the text.
        if (entryTitle.isNotEmpty()) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .noRippleClickable {
                        onGreetingClick(index)
                    },
                text = entryTitle + " >",
                textAlign = TextAlign.End,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textBrand,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                ),
            )
        }
    }
}
