/*
 * Supplies two kinds of dialog composables. KimiDialog, ProgressDialog and SingleButtonDialog open
 * platform dialog windows, and the caller controls whether they are shown. KimiDialog is shown for
 * as long as it is composed. ProgressDialog and SingleButtonDialog read a shared
 * MutableState<Boolean>, and their dismiss request and close icon set it to false before calling
 * onDismiss. KimiBasicDialog, CommonCenterDialog and DragToCloseDialog instead drive a remembered
 * dialog state from com.composables.core, layering a scrim and an animated panel. KimiBasicDialog
 * and DragToCloseDialog copy a visible parameter into that state and report it turning invisible
 * through onDismissRequest. Colors, icons and strings come from the theme object and from
 * generated resources.
 */
package unnamed

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.composables.core.Dialog
import com.composables.core.DialogPanel
import com.composables.core.Scrim
import com.composables.core.rememberDialogState
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.iconNeutralPrimary
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.apk_downloading
import kimi.composeapp.generated.resources.cancel
import kimi.composeapp.generated.resources.confirm
import kimi.composeapp.generated.resources.downloading
import kimi.composeapp.generated.resources.icon_dialog_close
import kimi.composeapp.generated.resources.remote_notification_icon
import kimi.composeapp.generated.resources.upgrade_now

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Draws a 270 dp wide alert card with an optional title, an optional body and one or two text
 * buttons. Each button runs its own callback first, then calls onDismiss only when its dismissOn
 * flag is true. For example, with dismissOnRightButtonClick false the right callback fires and the
 * dialog stays open. The default button labels are read from string resources each time the
 * function is called.
 */
@Preview
@Composable
fun KimiDialog(
    title: String = "",
    content: CharSequence = "",
    contentClickTags: Map<String, ((String) -> Unit)> = mutableMapOf(),
    leftButtonText: String = stringResource(Res.string.cancel),
    singleButtonMode: Boolean = false,
    rightButtonText: String = stringResource(Res.string.confirm),
    onDismiss: () -> Unit = {},
    onLeftButtonClick: () -> Unit = {},
    onRightButtonClick: () -> Unit = {},
    dismissOnLeftButtonClick: Boolean = true,
    dismissOnRightButtonClick: Boolean = true,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    leftButtonColor: DialogColor = DialogColor.TextPrimary,
    rightButtonColor: DialogColor = DialogColor.TextBrand
) {
    // Back press and outside taps reach onDismiss through onDismissRequest, but only when the
    // matching DialogProperties flags are true.
    BasicAlertDialog(
        modifier = Modifier,
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    ) {
        // Modifier order matters here. The 100 dp bottom padding comes before the background, so
        // it adds empty space below the card and lifts the card above the window's center. The
        // later 16 dp top padding falls inside the background. Because the fixed 270 dp width
        // comes first, the fillMaxWidth after it has no widening effect.
        Column(
            modifier = Modifier
                .onPreviewKeyEvent(remember(onDismiss) {
                    { event: KeyEvent ->
                        // Escape closes the dialog
                        if (event.key == Key.Escape && event.type == KeyEventType.KeyDown) {
                            onDismiss()
                            // Only the key-down of Escape is consumed and dismisses the dialog.
                            // Its key-up, and every other key, return false and pass through.
                            true
                        } else {
                            false
                        }
                    }
                })
                .padding(bottom = 100.dp)
                .background(KimiComposeTheme.colors.bubbleSurface, RoundedCornerShape(16.dp))
                .width(270.dp)
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(top = 16.dp)
        ) {
            // A title that is empty or only spaces is skipped, so the body starts directly under
            // the card's 16 dp top padding.
            if (title.isNotBlank()) {
                KimiText(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
            }

            when {
                // Blankness is checked first, so an empty AnnotatedString renders nothing. A
                // CharSequence that is neither an AnnotatedString nor a String, such as a
                // StringBuilder, matches no branch and shows no body.
                content.isBlank() -> {
                    // No content to be added
                }
                content is AnnotatedString -> {
                    // On a tap, each key of contentClickTags is checked for string annotations of
                    // that tag covering the tapped character offset. If any are found, the handler
                    // under that tag is called with the tag name, not the annotation's item. For
                    // example, a "terms" annotation over offsets 10 to 15 and a tap at offset 12
                    // call contentClickTags["terms"]("terms"), while a tap at 20 calls nothing.
                    // Annotation tags that are not keys in the map are ignored.
                    ClickableText(
                        text = content,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textSecondary,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                        ),
                        onClick = { position ->
                            contentClickTags.keys.forEach { tag ->
                                content.getStringAnnotations(tag, position, position)
                                    .firstOrNull()?.let {
                                        contentClickTags[tag]?.invoke(tag)
                                    }
                            }
                        }
                    )
                }
                content is String -> {
                    KimiText(
                        text = content,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp),
                        color = KimiComposeTheme.colors.textSecondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // A 0.5 dp hairline divider. Its top padding comes before the background, leaving a 16
            // dp gap above the line.
            Spacer(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(KimiComposeTheme.colors.borderNormal)
            )
            // The button row has a fixed height of 44 dp. Each label takes weight 1f, so two
            // labels split the width evenly.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
            ) {
                // Single-button mode shows only leftButtonText, wired to onLeftButtonClick and
                // dismissOnLeftButtonClick. rightButtonText, onRightButtonClick and
                // rightButtonColor go unused here, and this lone label is SemiBold, unlike the
                // left label in two-button mode.
                if (singleButtonMode) {
                    KimiText(
                        text = leftButtonText,
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    onLeftButtonClick()
                                    if(dismissOnLeftButtonClick){
                                        onDismiss()
                                    }
                                })
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = leftButtonColor.getColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    KimiText(
                        text = leftButtonText,
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    onLeftButtonClick()
                                    if(dismissOnLeftButtonClick){
                                        onDismiss()
                                    }
                                })
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = leftButtonColor.getColor(),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    )
                    // A 0.5 dp vertical divider spanning the row's height, placed between the two
                    // labels.
                    Spacer(
                        modifier = Modifier
                            .width(0.5.dp)
                            .fillMaxHeight()
                            .background(KimiComposeTheme.colors.borderNormal)
                    )
                    KimiText(
                        text = rightButtonText,
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    onRightButtonClick()
                                    if(dismissOnRightButtonClick){
                                        onDismiss()
                                    }
                                })
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = rightButtonColor.getColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * Shows a download progress window that reads both showDialog and progress from caller-owned
 * state, so it redraws whenever either changes.
 */
@Preview
@Composable
internal fun ProgressDialog(
    showDialog:MutableState<Boolean> = mutableStateOf(true),
    progress: MutableState<Int> = mutableStateOf(0),
    onDismiss:() -> Unit = {},
    dismissOnBackPress: Boolean = true,

    ) {
    // Nothing is composed while showDialog is false, so setting it to false from either dismiss
    // path removes the window on the next recomposition.
    if (showDialog.value ) {
        // Outside taps never dismiss this dialog. Back press dismisses only when
        // dismissOnBackPress is true, which is passed positionally as the first DialogProperties
        // argument.
        Dialog(
            onDismissRequest = {
                showDialog.value = false
                onDismiss()
            },
            properties = DialogProperties(
                dismissOnBackPress,
                dismissOnClickOutside = false
            ),
        ) {
            Column(
                modifier = Modifier
                    .width(295.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(KimiComposeTheme.colors.readAloudPopup)
                    .padding(16.dp)
            ) {
                val icon = painterResource(Res.drawable.icon_dialog_close)
                Icon(
                    painter = icon,
                    contentDescription = "close",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.End)
                        .noRippleClickable {
                            // These are the same two steps, in the same order, as
                            // onDismissRequest, so the close icon and a back press end up in the
                            // same state.
                            showDialog.value = false
                            onDismiss()
                        }
                    ,
                    tint = KimiComposeTheme.colors.iconNeutralPrimary

                )
                Row{
                    Spacer(modifier = Modifier.weight(1f))
                    Image(
                        painter = painterResource(Res.drawable.remote_notification_icon),
                        contentDescription = "logo",
                        modifier = Modifier
                            .size(48.dp),
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    KimiText(text = stringResource(Res.string.apk_downloading), style = style)
                    Spacer(modifier = Modifier.width(8.dp))
                    // Shows the raw integer followed by a percent sign, so 37 becomes "37%". The
                    // text is not clamped.
                    KimiText(text = progress.value.toString() + "%", style = style)
                    Spacer(modifier = Modifier.weight(1f))
                }
                Spacer(Modifier.height(8.dp))
                // Two indicators are stacked in the Box. The first, at progress 0, draws only the
                // light gray track. The second draws the brand-colored fill over a transparent
                // track with no gap, so the gray track shows past the end of the fill.
                Box {
                    LinearProgressIndicator(
                        progress = { 0.0f },
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth()
                            .height(2.dp),
                        trackColor = KimiComposeTheme.colors.surfaceLightGray,
                        strokeCap = StrokeCap.Round,
                        drawStopIndicator = {},
                    )

                    // Dividing by 100f turns the percent into a fraction, so 37 becomes 0.37. The
                    // lambda reads progress.value when drawing.
                    LinearProgressIndicator(
                        progress = { progress.value / 100f },
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth()
                            .height(2.dp),
                        color = KimiComposeTheme.colors.iconBrandNormal,
                        trackColor = Color.Transparent,
                        strokeCap = StrokeCap.Round,
                        gapSize = 0.dp,
                        drawStopIndicator = {},
                    )
                }
            }
        }
    }
}

/**
 * Shows an action dialog with an optional header image, caller-supplied text and one button whose
 * label and enabled state follow buttonEnabled.
 */
@Preview
@Composable
internal fun SingleButtonDialog(
    showDialog: MutableState<Boolean> = mutableStateOf(true),
    onClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
    allowDismiss:Boolean = true,
    showHeader:Boolean = true,
    buttonText:String = stringResource(Res.string.upgrade_now),
    buttonEnabled: MutableState<Boolean> = mutableStateOf(true),
    textContent:@Composable () -> Unit = {

    },
) {
    if (showDialog.value ) {
        // allowDismiss is passed positionally as dismissOnBackPress, so it controls back press.
        // Outside taps never dismiss this dialog.
        Dialog(
            onDismissRequest = {
                showDialog.value = false
                onDismiss()
            },

            properties = DialogProperties(
                allowDismiss,
                dismissOnClickOutside = false
            ),
        ) {
            // The Box overlays the header image and the Column in the same space. The Column is
            // drawn second, so its close icon and text sit on top of the image.
            Box(
                modifier = Modifier
                    .width(295.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(KimiComposeTheme.colors.dialogUpgrade)
            ) {
                if(showHeader) {
                    Image(
                        painter = painterResource(KimiComposeTheme.icons.upgradeDialogHeader),
                        contentDescription = "header",
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        contentScale = ContentScale.FillWidth
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                ) {
                    // The close icon exists only when allowDismiss is true. Without it, and with
                    // back press disabled, only the button can act on the dialog.
                    if(allowDismiss) {
                        val icon = painterResource(Res.drawable.icon_dialog_close)
                        Icon(
                            painter = icon, contentDescription = "close", modifier = Modifier
                                .size(24.dp)
                                .roundRippleClickable(
                                    onClick = {
                                        showDialog.value = false
                                        onDismiss()
                                    },
                                    enabled = true
                                )
                                .align(Alignment.End)
                            ,
                            tint = iconNeutralPrimary,
                        )
                    }
                    // The fixed 84 dp spacer pushes textContent down from the top of the card,
                    // whether or not the header is shown.
                    Spacer(Modifier.height(84.dp))
                    textContent()
                    // When buttonEnabled is true the label is buttonText. When it is false the
                    // label is the downloading string resource.
                    val style = KimiButtonStyle(
                        text = "${if(buttonEnabled.value) buttonText else stringResource(Res.string.downloading)}",
                        buttonEnable = buttonEnabled.value
                    )
                    KimiButton(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .width(192.dp)
                            .padding(bottom = 8.dp),
                        style = style
                    ) {
                        // With allowDismiss, a click hides the dialog without calling onDismiss.
                        // Without it, the dialog stays open and buttonEnabled is set to true. In
                        // both cases onClick runs afterwards.
                        if(allowDismiss) {
                            showDialog.value = false
                        } else {
                            buttonEnabled.value = true
                        }
                        onClick()
                    }
                }
            }
        }
    }
}

/**
 * Wraps the com.composables.core dialog in a controlled API. The caller's visible flag is copied
 * into the remembered state, and a scrim and panel host the content.
 */
@Composable
fun KimiBasicDialog(
    visible: Boolean = true,
    hasScrim:Boolean = true,
    onDismissRequest: () -> Unit,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    content: @Composable () -> Unit,
) {

    var firstShowConsume = remember { false }
    // rememberDialogState reads visible only on the first composition. Later values arrive through
    // the LaunchedEffect keyed on visible.
    val state = rememberDialogState(initiallyVisible = visible)
    // This effect restarts on every change of state.visible, whether that change comes from the
    // visible parameter, a dismissal or the dispose hook below.
    LaunchedEffect(state.visible) {
        if(!state.visible && firstShowConsume) {
            onDismissRequest()
            println("visible change :" + state.visible)
        }
        firstShowConsume = true

    }

    LaunchedEffect(visible) {
        state.visible = visible
    }

    // When KimiBasicDialog leaves composition, its state is marked invisible.
    DisposableEffect(Unit) {
        onDispose {
            state.visible = false
        }
    }

    // onDismissRequest is also handed directly to Dialog, which receives the back-press and
    // outside-tap flags.
    Dialog(
        state = state,
        properties = com.composables.core.DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        ),
        onDismissRequest = onDismissRequest
    ) {
        // Calls onDismissRequest whenever this content block leaves composition.
        DisposableEffect(Unit) {
            onDispose {
                println("ComposeDialog onDispose")
                onDismissRequest()
            }
        }

        // A 30% black scrim that fades in and out, drawn only when hasScrim is true.
        if(hasScrim) {
            Scrim(
                enter = fadeIn(),
                exit = fadeOut(),
                color = Color.Black.copy(alpha = 0.3f)
            )
        }
        DialogPanel(modifier = Modifier, content = {
            content()
        })
    }

}

/**
 * Shows a centered dialog that starts visible and reopens itself one second after every dismissal,
 * so it cannot stay closed while composed.
 */
@Composable
fun CommonCenterDialog() {
    // A fixed false, passed unchanged to the content.
    val isCompact = false
    val state = rememberDialogState(initiallyVisible = true)

    LaunchedEffect(state.visible) {
        if (!state.visible) {
            // If state.visible changes again during this wait, the LaunchedEffect restarts and the
            // pending delay is cancelled.
            delay(1000)
            // Reopen the modal once it's dismissed.
            state.visible = true
        }
    }
    // The Box fills the available width, but never more than WidgetWidthSize.SMALL.
    Box(
        modifier = Modifier
            .widthIn(
                max = WidgetWidthSize.SMALL
            )
            .fillMaxWidth()
    ) {
        Dialog(state = state) {
            Scrim(enter = fadeIn(), exit = fadeOut(), color = Color.Black.copy(alpha = 0.3f))
            // The panel enters by scaling from 0.8 with a 250 ms fade, and exits by scaling to 0.6
            // with a 150 ms fade. systemBarsPadding keeps it clear of the system bars. The shadow
            // uses 8 dp corners and the white background 4 dp corners.
            DialogPanel(
                modifier = Modifier
                    .systemBarsPadding()
                    .padding(
                        16.dp
                    )
                    .shadow(8.dp, RoundedCornerShape(8.dp))
                    .background(Color.White, RoundedCornerShape(4.dp))
                    .padding(24.dp),
                enter = scaleIn(initialScale = 0.8f).plus(fadeIn(animationSpec = tween(250))),
                exit = scaleOut(targetScale = 0.6f).plus(fadeOut(animationSpec = tween(150))),
            ) {
                // CommonCenterDialogContent returns a composable function, which is invoked
                // immediately with the shared state.
                CommonCenterDialogContent(isCompact = isCompact, state = state).invoke()
            }
        }
    }
}


/**
 * Shows a dialog whose panel slides up from below, with the caller's content wrapped by
 * DragToCloseDialogContent. The draggable, fullScreen and dragToCloseThreshold values are passed
 * through to that wrapper unchanged.
 */
@Composable
fun DragToCloseDialog(
    visible: Boolean = true,
    fullScreen: Boolean = false,
    onDismissRequest: () -> Unit,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    draggable: Boolean = true,
    dragToCloseThreshold: Float = 500f, // 拖拽关闭阈值
    content: @Composable BoxScope.() -> Unit,
) {
    val state =
        rememberDialogState(initiallyVisible = visible)

    // This effect calls onDismissRequest whenever state.visible is false, including on the first
    // composition when visible starts false.
    LaunchedEffect(state.visible) {
        if (!state.visible ) {
            onDismissRequest()
            Log.e("DragToCloseDialog") { "visible change :" + state.visible }
        }
    }
    LaunchedEffect(visible) {
        state.visible = visible
    }
    // Logs on entering composition and, on leaving, marks the state invisible, which in turn
    // triggers the effect above.
    DisposableEffect(Unit) {
        Log.e("DragToCloseDialog") { "visible change" }
        onDispose {
            Log.e("DragToCloseDialog") { "onDispose" }
            state.visible = false
        }
    }
    // Dialog gets no onDismissRequest here. The caller's callback is reached through the
    // state.visible effect and is also passed into the content wrapper.
    Dialog(
        state = state,
        properties = com.composables.core.DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    ) {
        Scrim(
            enter = fadeIn(),
            exit = fadeOut(),
            color = Color.Black.copy(alpha = 0.3f)
        )
        // The lambda's argument is the panel's full height, so the panel slides in from exactly
        // one panel height below and slides out the same way.
        DialogPanel(
            modifier = Modifier,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it }),
            content = {
                DragToCloseDialogContent(
                    content = {
                        content()
                    },
                    dismissOnClickOutside = dismissOnClickOutside,
                    onDismissRequest = onDismissRequest,
                    dialogState = state,
                    fullScreen = fullScreen,
                    draggable = draggable,
                    dragToCloseThreshold = dragToCloseThreshold
                ).invoke()
            },
        )
    }

}
