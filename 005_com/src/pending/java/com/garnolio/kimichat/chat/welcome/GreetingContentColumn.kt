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
    // Only the first section of the first zone is rendered, so contents must hold at least one
    // zone with one section; first() throws on an empty list.
    val cmpl = model.messageItem.value.contents.zones.first().sections.first().cmpl

    TextSection(
        chatModel = ChatModel(),
        messageItem = model.messageItem.value,
        zoneIndex = 0,
        sectionIndex = 0,
        section = cmpl,
        // 欢迎语中的事件不做处理
        onEvent = remember { { _: Event -> } }
    ) {
        // The greetingId is read at click time, so a message item replaced after composition
        // reports its current id.
        onWelcomeClick(model.messageItem.value.greetingId)
    }
    // The entry title line is shown only when the title is non-empty; an empty title leaves just
    // the greeting text.
    if (model.entryTitle.value.isNotEmpty()) {
        Text(
            "${model.entryTitle.value} >",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .noRippleClickable {
                    // Tapping the title reports the same greetingId as tapping the greeting text
                    // above, so both lead to one action.
                    onWelcomeClick(model.messageItem.value.greetingId)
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
