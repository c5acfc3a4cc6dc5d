/*
 * Shows a welcome greeting in a column. The model's message item goes to TextSection as the only
 * item in its section, and a tap on it passes the greeting id to onWelcomeClick. When the entry
 * title is non-empty, a right-aligned, brand-colored title ending in ">" appears below the
 * greeting and sends that same id to the callback.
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
import com.garnolio.kimichat.chat.ui.section.TextSection
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable

/**
 * 欢迎界面内容列。
 * 用于展示欢迎语，以及非空时的入口标题
 */
@Composable
internal fun ColumnScope.GreetingContentColumn(
    model: WelcomeModelV2,
    onWelcomeClick: (String) -> Unit
) {
    // The greeting is the welcome message's text; an empty text renders nothing.
    val greetingText = model.messageItem.value.contentString()

    // The ChatModel is created once and kept across recompositions, and index 0 with count 1
    // places the greeting as the only item in the section.
    TextSection(
        model = remember { ChatModel() },
        item = model.messageItem.value,
        index = 0,
        count = 1,
        text = greetingText,
        // 欢迎语中的事件不做处理
        onEvent = remember { { _: Event -> } }
    ) {
        // The greetingId is read at click time, so a greeting replaced after composition
        // reports its current id.
        onWelcomeClick(model.greeting.value.greetingId)
    }
    // For example, an entry title of "Start" renders "Start >" at the end edge, and an empty title
    // adds nothing below the greeting.
    if (model.entryTitle.value.isNotEmpty()) {
        Text(
            "${model.entryTitle.value} >",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .noRippleClickable {
                    // The title and the greeting pass the same id, so the callback cannot tell
                    // which of the two was tapped.
                    onWelcomeClick(model.greeting.value.greetingId)
                },
            style = TextStyle(
                color = KimiComposeTheme.colors.textBrand,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            ),
            textAlign = TextAlign.End,
        )
    }
}
