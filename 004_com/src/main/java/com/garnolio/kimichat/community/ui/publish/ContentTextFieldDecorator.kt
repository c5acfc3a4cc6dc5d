/*
 * Decorates the post content text field. The editable field is drawn with the same text rendered
 * over it through KimiAutoLinkText, along with the mention lists. A hint appears while the text is
 * empty. Below the field, a right-aligned count of remaining characters appears once fewer than 50
 * of the 5000 allowed characters are left.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.community.ui.common.KimiAutoLinkText
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_content_hint
import org.jetbrains.compose.resources.stringResource

/**
 * Holds the field state that the text is read from. atList and currentMentionedUsers are only
 * passed through to KimiAutoLinkText, and the mutable list is handed on by reference here.
 */
class ContentTextFieldDecorator(
    private val contentTextFieldState: TextFieldState,
    private val atList: List<MentionedUser>,
    private val currentMentionedUsers: MutableList<MentionedUser>
): TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable (() -> Unit)) {
        Column {
            Box {
                innerTextField.invoke()
                // Drawn after innerTextField in the same Box, so it is stacked over the field. It
                // is rebuilt from contentTextFieldState.text each time this recomposes.
                KimiAutoLinkText(
                    modifier = Modifier.Companion.fillMaxWidth(),
                    text = contentTextFieldState.text.toString(),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    linkColor = KimiComposeTheme.colors.colorsKMBlue,
                    textStyle = KimiComposeTheme.typography.markdownB1Content.copy(
                        color = KimiComposeTheme.colors.labelsPrimary,
                        lineBreak = LineBreak.Paragraph
                    ),
                    atList = atList,
                    currentMentionedUsers = currentMentionedUsers,
                    ignoreWhitespaceInEnd = false,
                    clickable = false,
                )
                // Also stacked in the Box, so the hint sits at the field's position and only while
                // no text has been entered.
                if (contentTextFieldState.text.isEmpty()) {
                    KimiText(
                        text = stringResource(Res.string.publish_content_hint),
                        style = KimiComposeTheme.typography.markdownB1Content,
                        color = KimiComposeTheme.colors.labelsQuaternary,
                    )
                }
            }
            // Remaining characters out of 5000, which goes negative once the text is over the
            // limit; for example, 5003 characters gives -3.
            val textCount = 5000 - contentTextFieldState.text.length
            // Both the 0..49 branch and the negative branch print the number, so the counter shows
            // whenever textCount is below 50. For example, 4960 characters gives "40", while 4950
            // characters gives 50 and an empty string, which hides it.
            val showTextCount =
                if (textCount in 0..<50) {
                    textCount.toString()
                } else if (textCount > 49) {
                    ""
                } else {
                    textCount.toString()
                }
            // The spacer is added only together with the counter, so no gap is left under the
            // field while the counter is hidden.
            if (showTextCount.isNotEmpty()) {
                Spacer(
                    modifier = Modifier.Companion.height(12.dp)
                )
                KimiText(
                    text = showTextCount,
                    style = KimiComposeTheme.typography.uiB2,
                    color = if (textCount >= 0) {
                        KimiComposeTheme.colors.labelsTertiary
                    } else {
                        KimiComposeTheme.colors.colorsRed
                    },
                    textAlign = TextAlign.Companion.End,
                    maxLines = 1,
                    modifier = Modifier.Companion.fillMaxWidth(),
                )
            }
        }
    }
}
