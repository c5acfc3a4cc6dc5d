/*
 * Provides Compose dialog building blocks: a titled alert with one or two footer buttons and a
 * wrapper that forwards to it positionally, progress and image popups whose visibility is a
 * caller-owned MutableState<Boolean>, a full-image activity popup, and panels that report a close
 * after a downward fling or drag. The MutableState dialogs write false into that state on dismiss
 * and then call their onDismiss callback, in that order. The drag-based dialogs only call
 * onDismissRequest; their visibility follows the visible flag or state object passed in. The
 * private Content body, handleContentClick and dismissKimiDialog work from KimiDialogOptions
 * fields and plain callbacks.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.KimiBasicAlertDialog
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.confirm
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.LaunchedEffect
import kimi.shared.generated.resources.upgrade_now
import org.jetbrains.compose.resources.DrawableResource
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import coil3.compose.AsyncImage
import com.garnolio.kimichat.base.ui.TITLE_BAR_HEIGHT
import org.jetbrains.compose.resources.painterResource
import com.composables.core.rememberDialogState
import com.garnolio.kimichat.ui.KimiCommonDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.draggable2D
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.round
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.topbar.KIMI_CHAT_TOP_BAR_HEIGHT
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.text.AnnotatedString
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.style.TextAlign
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx

/**
 * Every parameter has a default, so the preview can render it with no arguments. The buttons do
 * not go through onDismissRequest: each runs its click callback and then calls onDismiss directly
 * when its dismissOn flag is true, so with both flags false a tap leaves the dialog open.
 * rightButtonEnable only changes the right label's alpha; the right button's clickable has no
 * enabled flag, so taps still reach onRightButtonClick.
 */
@Preview
@Composable
fun KimiDialog(
    title: String = "",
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
    rightButtonColor: DialogColor = DialogColor.TextBrand,
    rightButtonEnable: () -> Boolean = { true },
    dialogContent: @Composable () -> Unit = {},
) {
    // Keyed on onDismiss, so the lambda handed to the dialog keeps its identity across
    // recompositions and is rebuilt only when a different onDismiss arrives.
    val rememberOnDismiss = remember(onDismiss) { { onDismiss() } }
    // Back press and outside taps are governed only by the two flags passed in DialogProperties;
    // the footer buttons bypass them.
    KimiBasicAlertDialog(
        onDismissRequest = rememberOnDismiss,
        modifier = Modifier,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
        ),
        content = {
            Surface(
                modifier = Modifier.padding(24.dp)
                    .width(300.dp)
                    .wrapContentHeight(),
                shape = RoundedCornerShape(8.dp),
            ) {
                // The Surface is 300dp wide inside 24dp of outer padding and wraps its height, so
                // this column grows with its content up to the space the window allows.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // 标题
                    if (title.isNotEmpty()) {
                        // An empty title drops both the text and its 32dp top padding; a title
                        // made only of spaces is still shown.
                        Text(
                            text = title,
                            modifier = Modifier.padding(top = 32.dp, start = 16.dp, end = 16.dp),
                        )
                    }

                    // weight(1f, fill = false) measures the content after the divider and button
                    // row, so tall content is limited to the leftover height and the buttons stay
                    // visible, while short content keeps its own height instead of stretching.
                    Box(
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp)
                            .weight(1f, fill = false)
                            .fillMaxWidth(),
                    ) {
                        dialogContent.invoke()
                    }

                    // Sits 32dp below the content and is inset 16dp on each side.
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp)
                            .padding(top = 32.dp),
                        thickness = 1.dp,
                    )

                    // Fixed 52dp row in which every shown button has weight 1f: in single-button
                    // mode the right button spans the full width, otherwise each button gets half
                    // of what the divider leaves.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .height(52.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // 取消按钮
                        if (!singleButtonMode) {
                            Box(
                                modifier = Modifier.weight(1f)
                                    .fillMaxHeight()
                                    .clickable {
                                        // The click callback always runs; onDismiss follows only
                                        // when dismissOnLeftButtonClick is true.
                                        onLeftButtonClick()
                                        if (dismissOnLeftButtonClick) onDismiss()
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = leftButtonText,
                                    color = leftButtonColor.getColor(),
                                )
                            }

                            // Drawn only between the two buttons, so it disappears together with
                            // the left button in single-button mode.
                            VerticalDivider(
                                thickness = 1.dp,
                            )
                        }

                        // 确定按钮
                        Box(
                            modifier = Modifier.weight(1f)
                                .fillMaxHeight()
                                .clickable {
                                    // Same order as the left button: callback first, then
                                    // onDismiss only when dismissOnRightButtonClick is true.
                                    onRightButtonClick()
                                    if (dismissOnRightButtonClick) onDismiss()
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            // A disabled right button keeps its DialogColor at 40% alpha, e.g. an
                            // opaque brand color becomes alpha 0.4. rightButtonEnable is called
                            // during composition, so the label only changes when something
                            // triggers a recomposition.
                            Text(
                                text = rightButtonText,
                                color = if (rightButtonEnable.invoke())
                                    rightButtonColor.getColor()
                                else
                                    rightButtonColor.getColor().copy(alpha = .4f),
                            )
                        }
                    }
                }
            }
        },
    )
}


/**
 * Shows while showDialog.value is true; each dismissal path writes false to it before calling
 * onDismiss, keeping the caller's state and callback in step. Outside taps never dismiss and
 * allowDismiss only controls the back press; the close icon dismisses regardless of allowDismiss.
 */
@Preview
@Composable
fun ProgressDialog(
    showDialog: MutableState<Boolean> = KimiMutableState(true),
    progress: MutableState<Int> = KimiMutableState(0),
    onDismiss: () -> Unit = {},
    allowDismiss: Boolean = true,
) {
    if (showDialog.value) {
        // Keyed on both showDialog and onDismiss, so passing a new state object or callback
        // rebuilds the lambda.
        val rememberOnDismiss = remember(showDialog, onDismiss) {
            {
                showDialog.value = false
                onDismiss()
            }
        }
        Dialog(
            onDismissRequest = rememberOnDismiss,
            properties = DialogProperties(
                dismissOnBackPress = allowDismiss,
                dismissOnClickOutside = false,
            ),
        ) {
            Surface(shape = RoundedCornerShape(8.dp)) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    IconButton(
                        modifier = Modifier.align(Alignment.End),
                        onClick = {
                            showDialog.value = false
                            onDismiss()
                        },
                    ) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                    // progress is read as a percentage: 45 becomes 0.45 of the ring and the label
                    // reads 45%. No clamping happens here, so 150 yields 1.5f and the label 150%.
                    CircularProgressIndicator(progress = { progress.value / 100f })
                    Text(
                        text = "${progress.value}%",
                        modifier = Modifier.padding(top = 12.dp),
                    )
                }
            }
        }
    }
}

/**
 * imgHolder is the only parameter without a default. A dismiss request writes false to showDialog
 * and then calls onDismiss; layout, buttons and the remaining callbacks are handed to
 * ImageDialogContent positionally, together with showDialog itself.
 */
@Preview
@Composable
fun ImageDialog(
    showDialog: MutableState<Boolean> = KimiMutableState(true),
    onClick: () -> Unit = {},
    onShow: () -> Unit = {},
    onCancelClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
    allowDismiss: Boolean = true,
    imgUrl: String = "",
    imgHolder: DrawableResource,
    buttonText: String = stringResource(Res.string.upgrade_now),
    buttonEnabled: MutableState<Boolean> = KimiMutableState(true),
    buttonCancelText: String = stringResource(Res.string.cancel),
    content: @Composable () -> Unit = {}
) {
    if (showDialog.value) {

        // Keyed on showDialog.value and composed only inside the visible branch, so onShow runs
        // once each time the dialog appears; hiding removes the effect and the next showing
        // launches it again.
        LaunchedEffect(showDialog.value) {
            if (showDialog.value) {
                onShow()
            }
        }

        // Back press follows allowDismiss, while outside taps are always ignored.
        Dialog(
            onDismissRequest = {
                showDialog.value = false
                onDismiss.invoke()
            },
            properties = DialogProperties(
                dismissOnBackPress = allowDismiss,
                dismissOnClickOutside = false, //禁止关闭
            )
        ) {

            ImageDialogContent(
                imgUrl,
                imgHolder,
                content,
                buttonEnabled,
                buttonText,
                allowDismiss,
                showDialog,
                onClick,
                onCancelClick,
                onDismiss,
                buttonCancelText
            )
        }
    }
}

// ActivityDialog shows an image dialog driven by a mutable state, and DragToCloseDialog
// wraps the common dialog with a visibility effect and a drag-to-close threshold.
@Composable
@Preview
fun ActivityDialog(
        showDialog: MutableState<Boolean> = KimiMutableState(true),
        imgUrl: String,
        imgHolder: DrawableResource,
        onShow: () -> Unit = {},
        onClick: () -> Unit = {},
        onClose: (Boolean) -> Unit = {},
        dismissOnBackPress: Boolean = false,
        dismissOnClickOutside: Boolean = false,
        usePlatformDefaultWidth: Boolean = false
) {
    // Both close paths, the dismiss request and the corner icon, call onClose with false and never
    // write showDialog, so hiding is left to onClose or other caller code.
    if (showDialog.value) {
        val coroutineScope = rememberCoroutineScope()
        // usePlatformDefaultWidth defaults to false so the image can take its own width instead of
        // the platform dialog width; back press and outside taps are off by default.
        Dialog(
                onDismissRequest = remember(onClose) {
                    { onClose.invoke(false) }
                },
                properties = DialogProperties(
                        dismissOnBackPress = dismissOnBackPress,
                        dismissOnClickOutside = dismissOnClickOutside,
                        usePlatformDefaultWidth = usePlatformDefaultWidth
                )
        ) {
            // The image and the close icon are stacked in this Box, with the icon drawn above the
            // image.
            Box {
                // The holder image shows while loading and on failure; onShow runs once the image
                // has loaded.
                AsyncImage(
                        model = imgUrl,
                        contentDescription = null,
                        placeholder = painterResource(imgHolder),
                        error = painterResource(imgHolder),
                        onSuccess = { onShow() },
                        modifier = Modifier
                                .wrapContentWidth()
                                .fillMaxHeight()
                                .clickable { onClick() },
                )
                // Placed 20dp right and TITLE_BAR_HEIGHT down from the Box's top-left corner, with
                // a 24dp tap area.
                Icon(
                        modifier = Modifier
                                .offset(20.dp, TITLE_BAR_HEIGHT)
                                .size(24.dp)
                                .clickable {
                                    onClose.invoke(false)
                                },
                        imageVector = remember {
                            // Built once while this branch stays composed, since remember has no
                            // keys: a 24-unit viewport with a white closed path through (12,4),
                            // (4,12), (12,20) and (20,12), a diamond centered in the icon. tint is
                            // Unspecified so the white fill is drawn unchanged.
                            ImageVector.Builder(
                                defaultWidth = 24.dp,
                                defaultHeight = 24.dp,
                                viewportWidth = 24f,
                                viewportHeight = 24f,
                            ).path(fill = SolidColor(Color.White)) {
                                moveTo(12f, 4f)
                                lineTo(4f, 12f)
                                lineTo(12f, 20f)
                                lineTo(20f, 12f)
                                lineTo(12f, 4f)
                                close()
                            }.build()
                        },
                        contentDescription = "back icon",
                        tint = Color.Unspecified,
                )
            }

        }
    }
}

/**
 * Visibility lives in a dialog state seeded from visible and updated by the LaunchedEffect. The
 * drag path only calls onDismissRequest and never writes dialogState itself.
 */
@Composable
fun DragToCloseDialog(
    visible: Boolean = true,
    fullScreen: Boolean = false,
    onDismissRequest: () -> Unit,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    draggable: Boolean = true,
    dragToCloseThreshold : Float = 500f,
    content: @Composable BoxScope.() -> Unit
){
    val dialogState = rememberDialogState(initiallyVisible = visible)
    // Restarts whenever visible changes and pushes the new value into dialogState; the first value
    // was already applied through initiallyVisible.
    LaunchedEffect(visible) {
        dialogState.setVisible(visible)
    }

    KimiCommonDialog(
        dialogState,
        com.composables.core.DialogProperties(
            dismissOnBackPress, dismissOnClickOutside
        ),
        onDismissRequest
    ) {
        // The outer Box fills the dialog; the inner one is full-screen or full-width depending on
        // fullScreen, and only it receives drags.
        Box(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier
                .then(if (fullScreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth())
                .draggable(
                    enabled = draggable,
                    orientation = Orientation.Vertical,
                    // Only the fling velocity on release is used to decide on closing
                    state = rememberDraggableState { delta ->
                    },
                    onDragStopped = { velocity ->
                        if (velocity > dragToCloseThreshold) {
                            // onDragStopped reports velocity in pixels per second, positive when
                            // moving down, so only a downward release faster than
                            // dragToCloseThreshold gets here: with the 500 default, 800 closes
                            // while 300 or any upward fling does not.
                            onDismissRequest()
                        }
                    }
                )
            ) {
                content()
            }
            
        }
    }
}

/**
 * Self-contained demo: a dialog that starts visible, showing fixed text inside a box no wider than
 * WidgetWidthSize.SMALL.
 */
@Composable
fun CommonCenterDialog() {
    val state = rememberDialogState(initiallyVisible = true)
    // Shows the dialog again one second after it has been hidden.
    LaunchedEffect(state.visible) {
        if (!state.visible) {
            // The effect is keyed on state.visible, so if the dialog becomes visible again during
            // this wait the pending delay is cancelled and nothing is written.
            delay(1000)
            state.visible = true
        }
    }
    Box(
        modifier = Modifier
            .widthIn(max = WidgetWidthSize.SMALL)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        KimiCommonDialog(state) {
            Text("aaaa")
        }
    }
}
/**
 * A bottom panel over a dimming mask, both driven by state.visible: the mask fades over 300ms and
 * the panel slides over the same time. Tapping the mask or releasing a drag more than 150 pixels
 * down calls onDismissRequest; neither path writes state.visible here.
 */
@Composable
fun DraggableToClose(
    modifier: Modifier = Modifier,
    state: DraggableToCloseState,
    background: Color = KimiComposeTheme.colors.bgSecondary,
    indication: Color = KimiComposeTheme.colors.labelsQuaternary,
    paddingTop: Dp = KIMI_CHAT_TOP_BAR_HEIGHT,
    onDismissRequest: ()->Unit,
    content: @Composable ColumnScope.()->Unit
) {
    // BottomCenter alignment together with the column's Bottom arrangement keeps the panel at the
    // bottom edge; paddingTop keeps it from growing under the top bar area.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        AnimatedVisibility(
            visible = state.visible,
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            // Full-size mask with no ripple; its MutableInteractionSource is remembered so a new
            // one is not created on each recomposition.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() }) {
                        onDismissRequest()
                    }
                    .background(KimiComposeTheme.colors.maskBgDark)
            )
        }

        // Both slide lambdas return the full height, so the panel starts and ends exactly one
        // height below its resting place, fully off screen.
        AnimatedVisibility(
            visible = state.visible,
            enter = slideInVertically(
                animationSpec = tween(300)
            ) { it },
            exit = slideOutVertically(
                animationSpec = tween(300)
            ) { it },
        ) {
            // Drags anywhere on this column feed state.draggable2dState; isDragging is true from
            // drag start until release and is cleared before the close decision.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .draggable2D(
                        state = state.draggable2dState,
                        onDragStarted = {
                            state.isDragging = true
                        },
                        onDragStopped = {
                            state.isDragging = false
                            if (state.offset.y > 150f) {
                                // offset.y is in pixels and grows downward: a release at y = 200
                                // closes, while a release at 120 or above the start snaps back.
                                onDismissRequest()
                            } else {
                                // Reset with no animation, so the panel jumps straight back to its
                                // resting place.
                                state.offset = Offset.Zero
                            }
                        }
                    )
                    .padding(top = paddingTop),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Bottom
            ) {
                // Small 16x2dp handle in the indication color, drawn above the panel.
                Box(
                    Modifier
                        .padding(top = 8.dp, bottom = 8.dp)
                        .width(16.dp)
                        .height(2.dp)
                        .background(indication)
                )

                // The panel is 90% of the width, with 2dp top corners and 16dp bottom corners;
                // clip comes before background so the fill takes the rounded shape.
                Column(
                    modifier = Modifier
                        .offset {
                            // Read inside the layout-phase offset lambda, so moving the panel
                            // relocates it without recomposing its content; rounding snaps it to
                            // whole pixels.
                            state.offset.round()
                        }
                        .fillMaxWidth(0.90f)
                        .clip(
                            shape = RoundedCornerShape(
                                topStart = 2.dp,
                                topEnd = 2.dp,
                                bottomStart = 16.dp,
                                bottomEnd = 16.dp
                            )
                        )
                        .background(background)
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * The state is rebuilt only when visible changes; new values of the other arguments are ignored
 * until then because they are not remember keys.
 */
@Composable
fun rememberDraggableToCloseState(
    visible: Boolean,
    dismissOnBackPress: Boolean = true,
    hasIndication: Boolean = true,
    dragToCloseThreshold: Float = 300f,
    dragToFullThreshold: Float = 0f,
    listState: LazyListState? = null,
    immersive: Boolean = false
) = remember(visible) {
    // The state takes hasIndication before dismissOnBackPress
    DraggableToCloseState(
        visible, hasIndication, dismissOnBackPress, dragToCloseThreshold, dragToFullThreshold,
        listState, immersive
    )
}

private val emptyBuilderAction: KimiDialogOptions.Builder.() -> Unit = {}

/**
 * Fires the handler of every tag in contentClickTags that has a string annotation at offset. text
 * must be an AnnotatedString, since the cast throws for any other CharSequence. Example: a "link"
 * annotation covering characters 5 to 10 and a tap at offset 7 invoke the "link" handler; a tap at
 * 12 invokes nothing. Several tags at one offset each fire once.
 */
internal fun handleContentClick(options: KimiDialogOptions, text: CharSequence, offset: Int) {
    options.contentClickTags.keys.forEach {
        val annotations = (text as AnnotatedString).getStringAnnotations(it, offset, offset)
        if (annotations.isNotEmpty()) {
            // The handler is looked up again by key and receives the tag itself, not the
            // annotation's value.
            options.contentClickTags[it]?.invoke(it)
        }
    }
}

/**
 * Callbacks run in a fixed order: onDismissWithoutButtonClick first and only when byButton is
 * false, then options.onDismiss, then onClosed, which always runs last.
 */
internal fun dismissKimiDialog(
    options: KimiDialogOptions,
    onClosed: () -> Unit,
    byButton: Boolean
) {
    if (!byButton) {
        options.onDismissWithoutButtonClick.invoke()
    }
    options.onDismiss()
    onClosed()
}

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
    // Escape is caught in the preview pass, before child composables see it: it calls onDismiss
    // and consumes the event, while every other key returns false and keeps propagating. The
    // handler is remembered on onDismiss so the modifier keeps the same lambda between
    // recompositions.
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
        // A title made only of spaces is hidden here as well, which differs from KimiDialog's
        // isNotEmpty check.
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
        // content gets no padding or weight from this column, so it sets its own insets and
        // height.
        content()
        // A 0.5dp separator 16dp below the content; the padding comes before background, so only
        // the 0.5dp line is filled.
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
            // In single-button mode only the left button is shown, full width, using leftText,
            // leftColor and onLeftClick; the right-button parameters, rightEnabled included, go
            // unused in that case.
            if (singleButton) {
                Box(
                    modifier =
                        Modifier.fillMaxHeight()
                            .weight(1f)
                            .roundRippleClickable(
                                pressColor = KimiComposeTheme.colors.fillsF2,
                                cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx()),
                            ) {
                                // Runs the click and then onDismiss only when leftDismisses is
                                // true; the zero corner radius gives a square press highlight.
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
                // Two-button layout: left and right halves of equal weight, split by a 0.5dp
                // separator.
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
                Spacer(
                    modifier =
                        Modifier.width(0.5.dp).fillMaxHeight().background(KimiComposeTheme.colors.separatorsS1)
                )
                // rightEnabled is called twice per composition, once as roundRippleClickable's
                // enabled flag and once to dim the label to 0.4 alpha.
                Box(
                    modifier =
                        Modifier.roundRippleClickable(
                            enabled = rightEnabled(),
                            pressColor = KimiComposeTheme.colors.fillsF2,
                            cornerRadius = CornerRadius(0.dp.toPx(), 0.dp.toPx()),
                        ) {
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
 * Forwards every argument positionally to KimiDialog in that function's parameter order, so
 * leftDismisses and rightDismisses become the per-button dismiss flags, cancelable becomes
 * dismissOnBackPress and showDivider becomes dismissOnClickOutside. singleButton therefore keeps
 * KimiDialog's behavior of showing only the right button.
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
