/*
 * Builds the chat app's dialog UI in Compose from a KimiDialogOptions value.
 * rememberKimiDialogOptions builds and caches the options. KimiDialog wraps them in a
 * KimiBasicAlertDialog whose back-press and outside-tap rules come from the options.
 * KimiDialogContent then lays out a title, a message, an optional text input, and either a list of
 * items or one or two buttons. Each item and button runs its options callback and then the
 * byButton dismiss path, which the Escape key also takes, while dismiss requests from the window
 * use the non-button path. A second centred dialog built on DialogState and DialogPanel, some
 * small offset helpers and a dimmed tap-to-close background sit alongside.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.DialogItemConfig
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiBasicAlertDialog
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.confirm
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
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
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.composables.core.DialogState
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import com.composables.core.DialogPanel
import com.composables.core.DialogScope
import com.composables.core.Scrim
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * Maps each DialogColor to its theme color; TextInvert resolves to the secondary label color. The
 * when is used as a value with no else branch, so adding a DialogColor entry stops this from
 * compiling until that entry gets a color here.
 */
@Composable
fun getColor(color: DialogColor): Color {
    return when (color) {
        DialogColor.TextPrimary -> KimiComposeTheme.colors.labelsPrimary
        DialogColor.TextInvert -> KimiComposeTheme.colors.labelsSecondary
        DialogColor.TextBrand -> KimiComposeTheme.colors.colorsKMBlue
        DialogColor.TextError -> KimiComposeTheme.colors.colorsRed
    }
}

/**
 * The cache keys are the keys array, title, content and the two button texts; items and block are
 * not keys, so changing only those does not rebuild the options. The button texts default to the
 * localized cancel and confirm strings, read through stringResource during composition.
 */
@Composable
fun rememberKimiDialogOptions(
    vararg keys: Any?,
    title: String? = "",
    content: CharSequence? = "",
    leftButtonText: String? = stringResource(Res.string.cancel),
    rightButtonText: String? = stringResource(Res.string.confirm),
    items: List<DialogItemConfig>? = emptyList(),
    block: KimiDialogOptions.Builder.() -> Unit = {},
): KimiDialogOptions {
    return remember(keys, title, content, leftButtonText, rightButtonText) {
        // block runs first and the five named values are applied after it, so for title, content,
        // button texts and items the parameters get the last word; with the defaults, title and
        // content are set to empty strings.
        KimiDialogOptions.Builder().apply(block).apply {
            title(title)
            content(content)
            leftButtonText(leftButtonText)
            rightButtonText(rightButtonText)
            items(items)
        }.build()
    }
}

/**
 * 全局统一风格的Dialog组件
 *
 * @param options use [rememberKimiDialogOptions] to create
 * @param onDismiss 整体dismiss回调
 */
@Preview
@Composable
fun KimiDialog(
    options: KimiDialogOptions,
    onDismiss: () -> Unit = {},
) {
    // Back-press and outside-tap dismissal come straight from the options, so a dialog with both
    // set to false relies on its buttons, items or the Escape key to close.
    val properties = DialogProperties(
        dismissOnBackPress = options.dismissOnBackPress,
        dismissOnClickOutside = options.dismissOnClickOutside,
    )

    // Every close runs the options' onDismiss (the owner of the dialog marks it closed there).
    fun dismiss(byButton: Boolean) {
        // byButton tells dismissKimiDialog whether the close came from inside the content (true)
        // or from the dialog window's own dismiss request (false).
        dismissKimiDialog(options, onDismiss, byButton)
    }

    // Remembered so the same dismiss lambdas are passed across recompositions until options or
    // onDismiss change.
    val dismiss = remember(options, onDismiss) {
        {
            dismiss(false)
        }
    }
    // Handed to the content, so item taps, button taps and the Escape key all close with byButton
    // set to true.
    val dismissByButton = remember(options, onDismiss) {
        {
            dismiss(true)
        }
    }
    // Dismiss requests from the dialog window itself go through the false path.
    KimiBasicAlertDialog(
        onDismissRequest = dismiss,
        modifier = Modifier,
        properties = properties
    ) {
        KimiDialogContent(options, dismissByButton)
    }
}

// 键盘逻辑：Esc 关闭对话框
private fun KimiDialogKeyListener(
    options: KimiDialogOptions,
    onDismiss: () -> Unit,
    event: KeyEvent
): Boolean {
    // Only a key-down of Escape is consumed. Returning true stops the event here, while every
    // other key, including the Escape key-up, returns false and reaches the focused child, such as
    // the input field.
    if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
        onDismiss()
        return true
    }
    return false
}

// 输入框装饰器：内容为空时显示提示
private fun KimiDialogTextDecorator(
    state: TextFieldState,
    o: KimiDialogOptions
) = TextFieldDecorator { innerTextField ->
    Box {
        // The hint is drawn in the same Box beneath the real field and only while the text is
        // empty, so it vanishes on the first typed character and comes back when the field is
        // cleared.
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

@Composable
internal fun KimiDialogContent(
    options: KimiDialogOptions,
    onDismiss: () -> Unit
) {
    // The preview key listener comes first, so Escape is caught before the text field sees it, and
    // clip precedes background so the fill takes the 16dp corners. width(280.dp) fixes the size,
    // so the later fillMaxWidth just fills those 280dp, and the top padding sits inside the
    // colored area.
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

        // A blank title, such as the default empty string, renders nothing and leaves no gap.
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
        if (content.isNotBlank()) {
            // AnnotatedString content becomes clickable text, always centred, and each tap's
            // character offset is passed to handleContentClick. A plain String uses
            // options.contentTextAlign instead, and any other CharSequence type passes the blank
            // check but shows nothing.
            when (content){

                is AnnotatedString ->{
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
            // The text state is remembered only while inputEnable stays true, so turning input off
            // and on again starts with an empty field.
            val state = rememberTextFieldState()
            // Keyed on the text, so the effect restarts on each edit and reports the new string;
            // it also fires once with an empty string when the field first appears.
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

        // A hairline divider between the body and the actions, placed 16dp below the last body
        // element.
        Spacer(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )
        // A non-empty item list replaces the buttons entirely, so the left and right button
        // settings are then ignored.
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
                                // The item callback receives the tapped DialogItemConfig and runs
                                // before the dialog is closed.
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

                // Separators go only between rows: with three items, indexes 0 and 1 get one each
                // and index 2 gets none, giving two.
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
                // Single-button mode shows just the left button across the full row, wired to
                // onLeftButtonClick with leftButtonText and leftButtonColor; the right button
                // settings go unused.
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
                    // roundRippleClickable comes before weight here, unlike the single button, but
                    // weight only informs the Row. Both buttons therefore split the width left
                    // after the 0.5dp divider equally, and the zero corner radius keeps the press
                    // highlight square.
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
                    Spacer(
                        modifier = Modifier.width(0.5.dp).fillMaxHeight()
                            .background(KimiComposeTheme.colors.borderNormal)
                    )

                    // When rightButtonEnable() returns false the click is disabled, so neither
                    // onRightButtonClick nor the dismiss runs, and the label below is drawn at 40%
                    // opacity.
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

/**
 * Body of the common centred dialog: a title line, a message line and a row of
 * two buttons that both hide the dialog.
 * When not full width, the dialog is between 280.dp and 520.dp wide.
 */
@Composable
internal fun CommonCenterDialogContent(fullWidth: Boolean, dialogState: DialogState) {
    // In fullWidth mode the column fills the available width and centres its children; otherwise
    // it takes between 280dp and 520dp, depending on its content and the parent's limits.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (fullWidth) Alignment.CenterHorizontally else Alignment.Start,
        modifier = if (fullWidth) {
            Modifier.fillMaxWidth()
        } else {
            Modifier
                .widthIn(min = 280.dp, max = 520.dp)
        },
    ) {

        BasicText(
            text = "Are you sure?",
            style = TextStyle(
                textAlign = if (fullWidth) TextAlign.Center else TextAlign.Start,
                color = Color(0xFF474747),
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.Medium
            )
        )

        Spacer(modifier = Modifier.height(16.dp))
        BasicText(
            text = "This action cannot be undone. Choose wisely.",
            style = TextStyle(
                textAlign = if (fullWidth) TextAlign.Center else TextAlign.Start,
                color = Color(0xFF9A9A9A),
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.Normal,
            )
        )
        Spacer(Modifier.height(24.dp))
        // spacedBy with Alignment.End keeps 8dp between the buttons and pushes them to the right
        // edge when they don't fill the row. In fullWidth mode each button gets weight 1, so the
        // two share the width equally after the gap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            // clip comes before clickable, so the press indication is bounded by the 8dp rounded
            // shape, and the border and faint background are drawn inside that clip.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(role = Role.Button) {
                        // Close dialog on cancel
                        dialogState.visible = false
                    }
                    .border(
                        width = 1.dp,
                        color = Color(0xFFBDBDBD),
                        shape = RoundedCornerShape(8.dp),
                    )
                    .background(Color(0x0D000000))
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .then(if (fullWidth) Modifier.weight(1f) else Modifier),
                contentAlignment = Alignment.Center,
            ) {
                BasicText(
                    text = "Cancel",
                    style = TextStyle(
                        color = Color(0xFF424242),
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
            // Laid out like Cancel but without a border. Its tap also only sets visible to false,
            // so neither button reports which one was chosen.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(role = Role.Button) {
                        // Close dialog on continue
                        dialogState.visible = false
                    }
                    .background(Color(0xFFE55650))
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .then(if (fullWidth) Modifier.weight(1f) else Modifier),
                contentAlignment = Alignment.Center,
            ) {
                BasicText(
                    text = "Continue",
                    style = TextStyle(
                        color = Color(0XFFFFFFFF),
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
    }
}

@Composable
private fun DialogScope.CommonCenterDialogContent(z: Boolean, state: DialogState) {
    // The scrim tints the area behind the panel 30% black and fades in and out.
    Scrim(
        scrimColor = Color.Black.copy(alpha = 0.3f),
        enter = fadeIn(),
        exit = fadeOut(),
    )

    // The modifier order sets the layers: system bar insets and a 16dp margin first, then the
    // shadow and the white rounded card, then 24dp of padding inside the card around the body.
    // Entry scales up from 80% with a 250ms fade, and exit shrinks toward 60% with a 150ms fade,
    // so closing is quicker than opening.
    DialogPanel(
        modifier =
            Modifier
                .systemBarsPadding()
                .padding(all = 16.dp)
                .shadow(8.dp, shape = RoundedCornerShape(8.dp))
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(all = 24.dp),
        enter = scaleIn(initialScale = 0.8f) + fadeIn(animationSpec = tween(250)),
        exit = scaleOut(targetScale = 0.6f) + fadeOut(animationSpec = tween(150)),
    ) {
        // The panel body (DialogKt.4); named arguments pick it over this DialogScope function.
        CommonCenterDialogContent(fullWidth = z, dialogState = state)
    }

}

/**
 * Integer division truncates toward zero, so 7 gives 3 and -7 gives -3.
 */
private fun Int.halfOffset() = this / 2
private fun Int.identityOffset() = this

/**
 * The dragged offset of the dialog, rounded to whole pixels.
 */
private fun draggableOffsetPosition(
    state: KimiMutableState<Offset>,
    density: Density
): IntOffset {
    // Each component is rounded to the nearest whole pixel; for example, Offset(10.6f, -3.4f)
    // becomes IntOffset(11, -3).
    return state.readOffset().round()
}

/**
 * Reads the current offset straight from the state's value.
 */
private fun KimiMutableState<Offset>.readOffset(): Offset {
    return this.value
}

/**
 * Replaces the stored offset outright rather than adding to it, so callers pass the full new
 * position.
 */
private fun KimiMutableState<Offset>.writeOffset(offset: Offset) {
    this.value = offset
}

@Composable
private fun AnimatedVisibilityScope.DraggableToCloseBackground(
    onDismissRequest: () -> Unit,
) {
    // Fills the whole area with 30% black, the same tint as the scrim above, and each tap anywhere
    // on it calls onDismissRequest.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .noRippleClickable { onDismissRequest() }
    )
}
