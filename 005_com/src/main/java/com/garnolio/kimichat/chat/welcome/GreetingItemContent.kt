/*
 * Renders a greeting message as a clickable text section, optionally followed by a right-aligned
 * title link. Both the section and the link report the same item index through onGreetingClick.
 * The class is invoked like a composable inside a column.
 */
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

internal class GreetingItemContent(
    private val messageItem: MessageItem,
    private val onGreetingClick: (Int) -> Unit,
    private val index: Int,
    private val entryTitle: String
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The greeting text is the message's text; an empty text renders nothing.
        val greetingText = messageItem.contentString()
        // Built once and kept across recompositions by remember, so TextSection gets a model local
        // to this greeting.
        val model = remember { ChatModel() }
        // The text is drawn as the only section (index 0 of count 1), while the click reports the
        // greeting's own index.
        TextSection(
            model = model,
            item = messageItem,
            index = 0,
            count = 1,
            text = greetingText,
            onEvent = remember { { _: Event -> } },
            onClick = remember(index, onGreetingClick) {
                {
                    onGreetingClick(index)
                }
            })

        // Shown only for a non-empty title. For example, "More" renders as "More >" at the end
        // edge.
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
