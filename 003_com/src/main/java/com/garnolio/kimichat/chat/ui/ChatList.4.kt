/*
 * Private composables for chat list entries: a centred notice in the tertiary label colour below a
 * 20 dp gap, an empty slot for system prompt messages, and a bubble wrapper that lays out caller
 * content inside a padded column set in an end-aligned column.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.exceeded_word_limit
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun FileCutBubble(text : String = stringResource(Res.string.exceeded_word_limit)) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = text,
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KdcTextStyles.uiC1,
            textAlign = TextAlign.Center
        )
    }
}

// Currently renders nothing.
@Composable
private fun SystemPrompt(item: MessageItem) {

}

@Composable
private fun RightBubble(
    modifier: Modifier = Modifier,
    function: @Composable (ColumnScope.() -> Unit)
) {
    Column(
        horizontalAlignment = Alignment.End
    ) {
        Column(
            modifier = modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The content runs with the inner ColumnScope as receiver, so its children line up at
            // the bubble's start edge.
            function.invoke(this)
        }
    }
}
