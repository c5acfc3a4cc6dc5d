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
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx

// 键盘逻辑：Esc 关闭对话框
private fun KimiDialogKeyListener(
    options: KimiDialogOptions,
    onDismiss: () -> Unit,
    event: KeyEvent
): Boolean {
    // Only KeyDown is handled, so the matching KeyUp passes through. Returning true consumes
    // Escape so nothing else reacts to it.
    if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
        onDismiss()
        return true
    }
    // Every other key is left unconsumed so the text field still receives typing.
    return false
}

// 输入框装饰器：内容为空时显示提示
private fun KimiDialogTextDecorator(
    state: TextFieldState,
    o: KimiDialogOptions
) = TextFieldDecorator { innerTextField ->
    Box {
        // The hint sits under the inner field in the same Box. innerTextField is always composed
        // so the field stays focusable while the hint shows.
        if (state.text.isEmpty()) {
            KimiText(
                text = o.inputHint,
                color = KimiComposeTheme.colors.textSecondary,
                style = KimiComposeTheme.typography.uiB2
            )
        }
        innerTextField()
    }
}

/**
 * Dialog body: optional title, content and input, then either a list of items or one or two
 * buttons. Every action calls its callback first and then onDismiss.
 */
@Composable
internal fun KimiDialogContent(
    options: KimiDialogOptions,
    onDismiss: () -> Unit
) {
    // onPreviewKeyEvent sees keys before focused children, so Escape dismisses even while the
    // input has focus. clip comes before background so the fill gets the rounded corners. The
    // fixed 280.dp width caps fillMaxWidth.
    Column(
        modifier = Modifier
            .onPreviewKeyEvent { event -> KimiDialogKeyListener(options, onDismiss, event) }
            .clip(RoundedCornerShape(16.dp))
            .background(KimiComposeTheme.colors.bgTertiary)
            .width(280.dp)
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){

        // A blank title is skipped, but the 16.dp top padding still applies.
        if (options.title.isNotBlank()) {
            KimiText(
                text = options.title,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiT2Emphasized
            )
        }
        val content = options.content
        // Blank content draws nothing. Only AnnotatedString and String are rendered; any other
        // CharSequence falls through to the empty branch.
        if (content.isNotBlank()) {
            when (content){

                is AnnotatedString ->{
                    // Annotated content is always centered and ignores contentTextAlign. The click
                    // offset is a character index into content.
                    ClickableText(
                        content,
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp),
                        style = KimiComposeTheme.typography.uiB2.copy(
                            color = KimiComposeTheme.colors.textSecondary,
                            textAlign = TextAlign.Center,
                        ),
                        onClick = { offset -> handleContentClick(options, content, offset) }
                    )
                }

                is String -> {
                    // Plain string content is the only branch that honours contentTextAlign.
                    KimiText(
                        text = content,
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp),
                        color = KimiComposeTheme.colors.textSecondary,
                        style = KimiComposeTheme.typography.uiB2,
                        textAlign = options.contentTextAlign,
                        )
                }

                else -> {

                }
            }
        }
        if (options.inputEnable) {
            // The state is remembered inside the if, so turning inputEnable off and on again
            // starts from empty text.
            val state = rememberTextFieldState()
            // Runs once on first composition, reporting the initial text, and again whenever the
            // text changes.
            LaunchedEffect(state.text) { options.onInputChanged(state.text.toString()) }
            KimiTextField2(
                state = state,
                modifier = Modifier.fillMaxWidth()
                        .padding(top = 8.dp)
                        .padding(horizontal = 16.dp)
                        .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                textStyle = KimiComposeTheme.typography.uiB2.copy(
                    color = KimiComposeTheme.colors.labelsPrimary),
                lineLimits = TextFieldLineLimits.SingleLine,
                decorator = KimiDialogTextDecorator(state, options)

            )
        }

        // This divider is always drawn, with or without items or buttons.
        Spacer(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )
        // A non-empty items list replaces the button row entirely.
        if (options.items.isNotEmpty()) {
            options.items.forEachIndexed { index, it ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier.fillMaxHeight().weight(1f)
                            .roundRippleClickable(
                                pressColor = KimiComposeTheme.colors.fillsF2,
                                cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx())
                            ) {
                                // The item callback runs before the dialog is dismissed.
                                options.onItemClick(it)
                                onDismiss()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            text = it.text,
                            color = getColor(it.color),
                            textAlign = TextAlign.Center,
                            style = KimiComposeTheme.typography.uiT2Emphasized
                        )
                    }
                }

                // Separators go only between rows. For example, 3 items get 2 separators.
                if (index != options.items.size - 1) {
                    Spacer(
                        Modifier.height(0.5.dp).fillMaxWidth()
                            .background(KimiComposeTheme.colors.separatorsS1)
                    )
                }
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In single-button mode only the left button's text, colour and callback are used.
                if (options.singleButtonMode) {
                    Box(
                        modifier = Modifier.fillMaxHeight().weight(1f)
                            .roundRippleClickable(
                                pressColor = KimiComposeTheme.colors.fillsF2,
                                cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx())
                            ) {
                                options.onLeftButtonClick()
                                onDismiss()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            text = options.leftButtonText,
                            color = getColor(options.leftButtonColor),
                            textAlign = TextAlign.Center,
                            style = KimiComposeTheme.typography.uiT2Emphasized
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier
                            .roundRippleClickable(
                                pressColor = KimiComposeTheme.colors.fillsF2,
                                cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx())
                            ) {
                                options.onLeftButtonClick()
                                onDismiss()
                            }
                            .weight(1f)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            text = options.leftButtonText,
                            color = getColor(options.leftButtonColor),
                            textAlign = TextAlign.Center,
                            style = KimiComposeTheme.typography.uiT2Emphasized
                        )
                    }
                    // Vertical divider between the two buttons, using borderNormal instead of
                    // separatorsS1.
                    Spacer(
                        modifier = Modifier.width(0.5.dp).fillMaxHeight()
                            .background(KimiComposeTheme.colors.borderNormal)
                    )

                    Box(
                        modifier = Modifier
                            .roundRippleClickable(
                                enabled = options.rightButtonEnable(),
                                pressColor = KimiComposeTheme.colors.fillsF2,
                                cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx())
                            ) {
                                options.onRightButtonClick()
                                onDismiss()
                            }
                            .weight(1f)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        // rightButtonEnable() is also read here, so a disabled button's label is
                        // dimmed to 40% opacity.
                        KimiText(
                            text = options.rightButtonText,
                            color = getColor(options.rightButtonColor)
                                .copy(alpha = if (options.rightButtonEnable()) 1.0f else 0.4f),
                            textAlign = TextAlign.Center,
                            style = KimiComposeTheme.typography.uiT2Emphasized
                        )
                    }
                }

            }
        }
    }
}
