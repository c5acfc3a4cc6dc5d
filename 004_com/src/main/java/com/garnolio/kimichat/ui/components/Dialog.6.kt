package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx

// Body of the dialog: optional title, custom content, a separator and one or two footer buttons.
@Composable
private fun Content(
    onDismiss: () -> Unit,
    title: String,
    content: @Composable () -> Unit,
    singleButton: Boolean,
    rightEnabled: () -> Boolean,
    onLeftClick: () -> Unit,
    leftDismisses: Boolean,
    leftColor: DialogColor,
    leftText: String,
    onRightClick: () -> Unit,
    rightDismisses: Boolean,
    rightColor: DialogColor,
    rightText: String
) {
    // The Escape handler is a preview handler, so it runs before any focused child in content sees
    // the key. Returning true consumes Escape. Every other key returns false and passes through.
    // remember keeps the same lambda across recompositions until onDismiss changes.
    Column(
        modifier =
            Modifier.onPreviewKeyEvent(
                remember(onDismiss) {
                    { event: KeyEvent ->
                        if (event.key == Key.Escape) {
                            onDismiss()
                            true
                        } else {
                            false
                        }
                    }
                }
            )
                .clip(RoundedCornerShape(16.dp))
                .background(KimiComposeTheme.colors.bgTertiary)
                .width(280.dp)
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A blank or whitespace-only title is skipped entirely, so content starts right under the
        // 16dp top padding.
        if (title.isNotBlank()) {
            KimiText(
                text = title,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                KimiComposeTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiT2Emphasized,
            )
        }
        content()
        Spacer(
            modifier =
                Modifier.padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
        )
        Row(
            modifier =
                Modifier.fillMaxWidth().height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // In single-button mode, only the left text, colour and click handler are used; all
            // right-side parameters are ignored.
            if (singleButton) {
                Box(
                    modifier =
                        Modifier.fillMaxHeight()
                            .weight(1f)
                            .roundRippleClickable(
                                pressColor = KimiComposeTheme.colors.fillsF2,
                                cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx()),
                            ) {
                                // Same order as the two-button case: the action runs first, then
                                // the dialog is dismissed only if leftDismisses is true.
                                onLeftClick()
                                if (leftDismisses) onDismiss()
                            },
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = leftText,
                        color = getColor(leftColor),
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiT2Emphasized
                    )
                }
            } else {
                Box(
                    modifier =
                        Modifier.roundRippleClickable(
                            pressColor = KimiComposeTheme.colors.fillsF2,
                            cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx()),
                        ) {
                            onLeftClick()
                            if (leftDismisses) onDismiss()
                        }
                            .weight(1f)
                            .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = leftText,
                        color = getColor(leftColor),
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiT2Emphasized
                    )
                }
                // Each button has weight 1f around this 0.5dp divider, so they split the row
                // equally: in the 280dp dialog each gets (280 - 0.5) / 2 = 139.75dp.
                Spacer(
                    modifier =
                        Modifier.width(0.5.dp).fillMaxHeight().background(KimiComposeTheme.colors.separatorsS1)
                )
                // rightEnabled is read once per composition here and again for the label alpha, so
                // both reflect the value at that recomposition. When it is false, the button
                // ignores clicks and its text is drawn at 40% opacity.
                Box(
                    modifier =
                        Modifier.roundRippleClickable(
                            enabled = rightEnabled(),
                            pressColor = KimiComposeTheme.colors.fillsF2,
                            cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx()),
                        ) {
                            // The click action runs before the dismissal. The dialog closes only
                            // when rightDismisses is true, so a false value keeps it open after
                            // the click.
                            onRightClick()
                            if (rightDismisses) onDismiss()
                        }
                            .weight(1f)
                            .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = rightText,
                        color = getColor(rightColor).copy(alpha = if (rightEnabled()) 1f else 0.4f),
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiT2Emphasized
                    )
                }
            }
        }
    }
}

/**
 * Forwards every argument to KimiDialog by position, so this order must match KimiDialog's
 * parameter order exactly; swapping two same-typed Booleans or lambdas would still compile.
 */
@Composable
private fun Restart(
    title: String,
    leftText: String,
    singleButton: Boolean,
    rightText: String,
    onDismiss: () -> Unit,
    onLeftClick: () -> Unit,
    rightEnabled: () -> Boolean,
    leftDismisses: Boolean,
    rightDismisses: Boolean,
    cancelable: Boolean,
    showDivider: Boolean,
    leftColor: DialogColor,
    rightColor: DialogColor,
    onRightClick: () -> Unit,
    content: @Composable () -> Unit
) {
    KimiDialog(
        title, leftText, singleButton, rightText, onDismiss, onLeftClick, onRightClick, leftDismisses, rightDismisses, cancelable, showDivider, leftColor, rightColor, rightEnabled, content
    )
}

// Draw callback of the progress dialog; draws nothing.
private fun Progress(scope: DrawScope) {
}
