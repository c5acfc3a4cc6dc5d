/*
 * Decorates the publish text field by stacking three layers in one Box: the real input, a copy of
 * the same text drawn by KimiAutoLinkText with both mention lists, and a hint shown while the
 * field is empty. Below the Box, the text length is checked against a 5000-character limit to
 * decide whether a counter appears. The decorator stores only references and reads the text from
 * the TextFieldState on every composition, so each edit changes what is drawn.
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
import androidx.compose.ui.Alignment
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
 * The two mention lists are passed to KimiAutoLinkText unchanged and are never read here.
 */
internal class ContentTextFieldDecorator(
    private val contentTextFieldState: TextFieldState,
    private val atList: List<MentionedUser>,
    private val currentMentionedUsers: List<MentionedUser>,
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Column {
            // Box draws its children in order, so the auto-link text and the hint are painted on
            // top of innerTextField, all anchored at the top-start corner.
            Box(contentAlignment = Alignment.TopStart) {
                innerTextField()

                // Reading the text during composition makes this decoration recompose whenever the
                // field's contents change.
                val content = contentTextFieldState.text.toString()

                KimiAutoLinkText(
                    Modifier.fillMaxWidth(),
                    content,
                    KimiComposeTheme.colors.labelsPrimary,
                    KimiComposeTheme.colors.colorsKMBlue,
                    KimiComposeTheme.typography.markdownB1Content.copy(
                        color = KimiComposeTheme.colors.labelsPrimary,
                        lineBreak = LineBreak.Paragraph,
                    ),
                    atList,
                    currentMentionedUsers,
                    false,
                    false,
                )

                // The hint uses the same typography as the content, so it lines up with the text
                // once typing starts.
                if (contentTextFieldState.text.isEmpty()) {
                    KimiText(
                        text = stringResource(Res.string.publish_content_hint),
                        color = KimiComposeTheme.colors.labelsQuaternary,
                        style = KimiComposeTheme.typography.markdownB1Content,
                    )
                }
            }

            // The remaining character count is shown only when fewer than 50 are left or the limit is exceeded
            val remainingCount = 5000 - contentTextFieldState.text.length
            // Examples: 4960 characters leave 40, shown as "40"; 4900 leave 100, giving an empty
            // string; 5003 leave -3, shown as "-3".
            val remainingCountString = if (remainingCount in 0..49) "$remainingCount" else if (remainingCount > 49) "" else "$remainingCount"

            // The Spacer sits inside this check, so the 12 dp gap is removed along with the
            // counter.
            if (remainingCountString.isNotEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                // Counts of zero or more use the tertiary label colour. A negative count, meaning
                // more than 5000 characters, turns red.
                KimiText(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = remainingCountString,
                    style = KimiComposeTheme.typography.uiB2,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    color = if (remainingCount >= 0) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.colorsRed,
                )
            }
        }
    }
}
