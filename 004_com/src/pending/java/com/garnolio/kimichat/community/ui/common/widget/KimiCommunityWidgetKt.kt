/*
 * Shows a bottom-aligned modal dialog where the user toggles mute reasons as tags and may type
 * free-text feedback, then passes the reason items and the text to onSubmit. The reasons are
 * mapped into DislikeItem objects once each time the dialog is composed. Each item's mutable
 * selected flag is the shared record of choice. Every tag toggle writes that flag and then
 * recomputes hasSelection, which gates the submit button. While the keyboard is visible, the
 * feedback area takes the column's remaining height; otherwise it keeps a minimum height.
 * Submitting calls onSubmit first, then clears focus and calls onDismiss.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.garnolio.kimi.proto.moment.type.v1.MuteReason
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.spAsDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_submit
import org.jetbrains.compose.resources.stringResource

/**
 * Composes nothing while visible is false. When enableFeedback is false, onSubmit always receives
 * an empty string, because feedbackText is only written by the text field.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DislikeScreen(
    modifier: Modifier = Modifier,
    visible: Boolean,
    reasons: List<MuteReason>,
    enableFeedback: Boolean = true,
    title: String,
    message: String,
    onSubmit: (List<DislikeItem>, String) -> Unit,
    onDismiss: () -> Unit
) {
    if (visible) {
        Dialog(onDismissRequest = onDismiss) {
            // These states are remembered inside the Dialog content, so they are dropped when
            // visible turns false. Reopening the dialog starts with no selection and empty text.
            var hasSelection by remember { mutableStateOf(false) }
            var feedbackText by remember { mutableStateOf("") }
            var isFocused by remember { mutableStateOf(false) }
            val focusManager = LocalFocusManager.current
            val focusRequester = remember { FocusRequester() }
            // Used only by the submit path and clears focus before notifying. Dismissing by an
            // outside tap or back goes through onDismissRequest, which calls onDismiss without
            // clearing focus.
            val dismiss = {
                focusManager.clearFocus()
                onDismiss()
            }
            // BottomCenter pins the panel to the bottom of the dialog, and imePadding lifts it
            // above the soft keyboard.
            Box(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .imePadding()
                    .noRippleClickable(),
                contentAlignment = Alignment.BottomCenter) {

                Column(
                    Modifier
                        .background(color = KimiComposeTheme.colors.bgTertiary)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .navigationBarsPadding()
                        .padding(16.dp, 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(Modifier.height(8.dp))
                    KimiText(
                        title,
                        Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiT2Emphasized
                    )

                    Spacer(Modifier.height(8.dp))
                    KimiText(
                        message,
                        Modifier.fillMaxWidth().wrapContentHeight(),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiB2
                    )

                    // The key visible is always true inside this branch, so the mapping runs once
                    // per opening. Changes to reasons while the dialog is open are not picked up.
                    // Each item starts with DislikeItem's default selected value.
                    val reasonItems = remember(visible) {
                        reasons.map { DislikeItem(title = it.content, id = it.id) }
                    }
                    FlowRow(
                        Modifier.padding(top = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // itemSelected is local Compose state keyed by the item, seeded from
                        // item.selected. It drives the tag's redraw, while item.selected carries
                        // the choice to onSubmit.
                        reasonItems.forEach { item ->
                            var itemSelected by remember(item) { mutableStateOf(item.selected) }
                            KimiTag(
                                item.title,
                                itemSelected
                            ) {
                                // The order matters: the item's flag must be written before
                                // hasSelection is recomputed over all items. For example, select
                                // A, then B, then deselect A: any() stays true. Deselecting B then
                                // makes it false and disables the button.
                                itemSelected = !itemSelected
                                item.selected = itemSelected
                                hasSelection = reasonItems.any { it.selected }
                            }
                        }
                    }

                    if (enableFeedback) {
                        Spacer(Modifier.height(16.dp))
                    }
                    // The keyboard state is read only when feedback is enabled. Without feedback,
                    // the layout never switches to the weighted mode.
                    val hasImeVisible = if (enableFeedback) imeVisible().value else false

                    // weight(1f) makes this box take whatever height the column has left, so the
                    // field can stretch to fill the space above the keyboard.
                    val modifier = if (hasImeVisible) {
                        //ime已经展示了
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    } else {
                        Modifier
                            .fillMaxWidth()
                    }
                    // The button is overlaid at the box's BottomCenter on top of the field. The
                    // field's bottom padding of 24.dp + 48.spAsDp() matches the button's 24.dp top
                    // padding plus its 48.spAsDp() minimum height, so the two do not overlap.
                    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                        if (enableFeedback) {
                            // The field state is seeded from feedbackText. The LaunchedEffect
                            // keyed on the text restarts on every edit and copies the current text
                            // back into feedbackText, which is the value onSubmit reads.
                            val textStateImeShowed = rememberTextFieldState(feedbackText)
                            LaunchedEffect(textStateImeShowed.text) {
                                feedbackText = textStateImeShowed.text.toString()
                            }
                            // 底部留出提交按钮的空间
                            val fieldModifier = if (hasImeVisible) {
                                // fillMaxHeight lets the field fill the weighted box while the
                                // keyboard is shown.
                                Modifier
                                    .padding(bottom = 24.dp + 48.spAsDp())
                                    .fillMaxWidth()
                                    .fillMaxHeight()
                            } else {
                                //ime还未展示，输入框最小高度72dp
                                Modifier
                                    .padding(bottom = 24.dp + 48.spAsDp())
                                    .fillMaxWidth()
                                    .heightIn(min = 72.dp)
                            }
                            // The focusRequester and the onFocusChanged handler are attached after
                            // the background, so the rounded fill covers the whole padded field.
                            // MultiLine limits the field's growth to six lines of 28sp line
                            // height.
                            KimiTextField2(
                                state = textStateImeShowed,
                                modifier = fieldModifier
                                    .background(
                                        color = KimiComposeTheme.colors.fillsF1,
                                        shape = RoundedCornerShape(14.dp)
                                    )
                                    .focusRequester(focusRequester)
                                    .onFocusChanged { isFocused = it.isFocused },
                                textStyle = TextStyle(
                                    color = KimiComposeTheme.colors.textPrimary,
                                    fontSize = 16.sp,
                                    lineHeight = 28.sp
                                ),
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Default
                                ),
                                lineLimits = TextFieldLineLimits.MultiLine(maxHeightInLines = 6),
                                cursorBrush = SolidColor(KimiComposeTheme.colors.brandNormal),
                                decorator = TextFieldDecorator { innerTextField ->
                                    Box(Modifier.padding(12.dp)) {
                                        innerTextField()
                                    }
                                }
                            )
                        }

                        // enabled follows hasSelection, so the button is disabled until at least
                        // one reason is selected. isLoading is fixed at false.
                        val buttonStyle = KimiButtonStyle(
                            text = stringResource(Res.string.feedback_submit),
                            enabled = hasSelection,
                            isLoading = false
                        )

                        KimiButton(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(top = 24.dp)
                                .heightIn(min = 48.spAsDp()),
                            buttonStyle = buttonStyle,
                            onClick = {
                                if (hasSelection) {
                                    // The full reasonItems list is passed, unselected items
                                    // included, so a receiver must check each item's selected
                                    // flag. The guard above means this runs only when at least one
                                    // reason is selected.
                                    onSubmit.invoke(reasonItems, feedbackText)
                                    // This only notifies the caller. The dialog closes only when
                                    // the caller sets visible to false.
                                    dismiss()
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
