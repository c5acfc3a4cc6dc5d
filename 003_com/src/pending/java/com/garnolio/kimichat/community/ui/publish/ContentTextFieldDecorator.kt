/*
 * Draws a Compose text field for publishing content. A Box stacks the editable inner field, a
 * KimiAutoLinkText rendering of the same text and, when the text is empty, a hint. A
 * remaining-character counter against a 5000-character limit sits below. Each recomposition reads
 * the text from the shared TextFieldState, so all three pieces follow the current edit.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.community.ui.common.KimiAutoLinkText
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_content_hint
import org.jetbrains.compose.resources.stringResource

/**
 * Keeps a reference to the TextFieldState and reads its text at draw time. The two mention lists
 * go unchanged to KimiAutoLinkText.
 */
private class ContentTextFieldDecorator(
    private val contentTextFieldState: TextFieldState,
    private val atList: List<MentionedUser>,
    private val currentMentionedUsers: List<MentionedUser>,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // The inner field is emitted first, so the later Box children are drawn over it at
                // TopStart.
                innerTextField.invoke()
                val allContent = contentTextFieldState.text.toString()
                // Renders the full current text with defaultColor and specialColor, passing both
                // mention lists through.
                KimiAutoLinkText(
                    modifier = Modifier.fillMaxWidth(),
                    allContent,
                    defaultColor = KimiComposeTheme.colors.labelsPrimary,
                    specialColor = KimiComposeTheme.colors.colorsKMBlue,
                    textStyle = KdcTextStyles.markdownB1Content.copy(color = KimiComposeTheme.colors.labelsPrimary, lineBreak = LineBreak.Paragraph),
                    atList = atList,
                    mentionedUserList = currentMentionedUsers,
                    false,
                    false
                )
                // The hint shows only while the text is empty and is drawn last, over the other
                // layers.
                if (contentTextFieldState.text.isEmpty()) {
                    KimiText(
                        text = stringResource(Res.string.publish_content_hint),
                        color = KimiComposeTheme.colors.labelsQuaternary,
                        style = KdcTextStyles.markdownB1Content,
                    )
                }
            }
            // Remaining-character counter, shown only near or past the limit
            val rest = 5000 - contentTextFieldState.text.length
            // Worked cases: 4960 characters gives rest 40 and shows "40". 4900 characters gives
            // rest 100 and shows "". 5010 characters gives rest -10 and shows "-10".
            val restNumberStr = when {
                rest in 0..<50 -> rest.toString()
                rest > 49 -> ""
                else -> rest.toString()
            }
            // An empty string hides the counter, and the 12dp spacer is added only together with
            // it.
            if (restNumberStr.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                KimiText(
                    text = restNumberStr,
                    modifier = Modifier.fillMaxWidth(),
                    color = if (rest >= 0) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.colorsRed,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    style = KdcTextStyles.uiB2,
                )
            }
        }
    }
}
