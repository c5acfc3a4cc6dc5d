/*
 * Provides three popup dialogs, each drawn inside KimiBaseDialog and shown or hidden through a
 * shared MutableState<Boolean>. ImageDialog stacks a single loaded image, an optional title
 * rendered in a WebView, an optional extra slot, a divider and the bottom buttons. ActivityDialog
 * shows a tappable remote image that falls back to a local icon, with a separate close icon
 * beneath it. DragToCloseDialog slides its content up into view and dismisses it when the user
 * drags it far enough downward, clearing the visibility state and then calling onDismiss.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.getImageBuilder
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.fillWithAspectRadio
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_close
import kimi.shared.generated.resources.popupclosed
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

//图片加载弹窗
@Composable
fun ImageDialog(
    state: MutableState<Boolean>,
    onDismiss: KimiNoArgCallback,
    onConfirm: KimiNoArgCallback,
    onCancel: KimiNoArgCallback,
    onLongClick: KimiNoArgCallback? = null,
    clickWeb: Boolean = false,
    imageURL: String,
    errorIcon: DrawableResource,
    title: String? = null,
    isMultiLang: MutableState<Boolean> = remember { mutableStateOf(true) },
    candidateServiceName: String? = null,
    extra: (@Composable () -> Unit)? = null
) {
    // The same onDismiss is passed both as the dismiss request and to BottomButtons, so every way
    // out of this dialog reaches one callback.
    KimiBaseDialog(
        state,
        clickWeb = clickWeb,
        cancelable = true,
        onDismissRequest = onDismiss
    ) {
        // Width is the smaller of the window width minus 48dp and 320dp: a 360dp window gives
        // 312dp, a 400dp window gives 320dp. The modifier order applies clip before background, so
        // the background gets the rounded corners.
        Column(
            Modifier
                .width(minOf(getKimiWindowSize().widthDp - 48.dp, 320.dp))
                .clip(RoundedCornerShape(8.dp))
                .background(KimiComposeTheme.colors.backgroundPrimary)
                .kimiGlass(8.dp),
        ) {
            // image
            val images = remember { mutableStateListOf(imageURL) }
            // Image receives a one-entry list with active index 0. The loader lambda's parameters
            // shadow the outer imageURL and errorIcon, so each request is built from the values
            // Image passes in, and isActivity is forwarded unchanged to KImage.
            Image(
                images,
                errorIcon,
                activeIndex = remember { mutableStateOf(0) },
                onLongClick = onLongClick,
                imageLoader = { imageURL: String, errorIcon, isActivity ->
                    KImage(
                        getImageBuilder()
                            .data(imageURL)
                            .errorIcon(errorIcon)
                            .build(),
                        KimiExpect.loadInfo,
                        isActivity,
                    )
                }
            )

            // The WebView section is composed only when title is non-null, and scrolling is
            // disabled, so its height comes entirely from the modifier.
            title?.let {
                // The density is read here so that the view model's pixel height can be converted
                // to dp inside the modifier.
                val density = LocalDensity.current
                WebView(
                    content = title,
                    isDark = KimiComposeTheme.isDark,
                    candidateServiceName = candidateServiceName,
                    modifier = Modifier
                        .padding(horizontal = 24.dp, vertical = 20.dp)
                        .sizeIn(256.dp, 116.dp)
                        .requiredHeight(with(density) {
                            // The WebView height is capped at 116dp. At density 3, 600px becomes
                            // 200dp and is cut to 116dp, while 150px stays 50dp. requiredHeight
                            // ignores the minimum height from sizeIn, so short content can be
                            // drawn below 116dp.
                            KimiExpect.getKimiViewModel().webViewHeight.toDp().coerceAtMost(116.dp)
                        }),
                    disableScroll = true,
                )
            }

            // The caller's extra content sits between the title and the divider.
            extra?.invoke()

            // divider
            HorizontalDivide()

            // bottom button
            BottomButtons(
                onDismiss,
                onConfirm,
                onCancel
            )
        }
    }
}

@Composable
fun ActivityDialog(
    state: MutableState<Boolean>,
    activityJumpURL: String,
    activityIcon: DrawableResource,
    onShow: KimiNoArgCallback,
    onClick: KimiNoArgCallback,
    onClose: (Boolean) -> Unit = {},
    clickWeb: Boolean = false,
    skipExit: Boolean = false,
    closeable: Boolean = true
) {
    // The scope belongs to this composable, so a launched onClick coroutine is cancelled when the
    // dialog leaves composition.
    val scope = rememberCoroutineScope()
    // Dismissal from outside reports skipExit, whereas the close icon below always reports false.
    // This lets the caller tell the two apart.
    KimiBaseDialog(
        state,
        clickWeb = clickWeb,
        cancelable = closeable,
        onDismissRequest = { onClose(skipExit) }
    ) {
        // onShow runs when the dialog content first composes and again only when activityJumpURL
        // changes, not on every recomposition.
        LaunchedEffect(activityJumpURL) {
            onShow()
        }
        // The width rule matches ImageDialog's, written with coerceAtMost instead of minOf.
        Column(
            Modifier.width(320.dp.coerceAtMost(getKimiWindowSize().widthDp - 48.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .noRippleClickable {
                        scope.launch { onClick() }
                    },
                contentAlignment = Alignment.Center
            ) {
                // Both the image and its fallback icon use this ratio, so the box height stays the
                // same: at 320dp wide, a 0.75 width-to-height ratio gives about 427dp tall.
                var ratio = 0.75f
                SubcomposeAsyncImage(
                    getImageBuilder().data(activityJumpURL).build(),
                    "activity",
                    Modifier.fillMaxWidth().aspectRatio(ratio),
                    loading = { CircularProgressIndicator() },
                    error = {
                        // fall back to the local icon when the image fails to load
                        Icon(
                            painterResource(activityIcon),
                            "",
                            Modifier.fillMaxWidth().aspectRatio(ratio),
                            tint = Color.Unspecified
                        )
                    },
                    contentScale = ContentScale.fillWithAspectRadio(),
                )
            }
            // The spacer keeps the close icon 20dp below the image area.
            Spacer(Modifier.height(20.dp))
            // Tapping the close icon always calls onClose(false), whatever skipExit is set to.
            Icon(
                painterResource(Res.drawable.popupclosed),
                stringResource(Res.string.description_close),
                Modifier
                    .size(48.dp)
                    .noRippleClickable { onClose(false) },
                tint = KimiComposeTheme.colors.alwaysWhite
            )
        }
    }
}

@Composable
fun DragToCloseDialog(
    state: MutableState<Boolean>,
    onDismiss: KimiNoArgCallback,
    dragToCloseThreshold: Float = 500f,
    content: @Composable () -> Unit
) {
    KimiBaseDialog(
        state,
        cancelable = true,
        onDismissRequest = onDismiss
    ) {
        // Visibility follows state.value, so clearing it plays the exit animation. Both
        // transitions slide by the content's full height, entering from below and leaving
        // downward. They are remembered so they are not rebuilt on each recomposition.
        AnimatedVisibility(
            visible = state.value,
            enter = remember { slideInVertically { it } },
            exit = remember { slideOutVertically { it } }
        ) {
            // The drag offset lives inside the animated content and starts at the origin.
            var offset by remember { KimiMutableState(Offset(0f, 0f)) }
            Box(
                Modifier
                    .offset { offset.round() }
                    .pointerInput(Unit) {
                        // Only downward drags move the box, because the offset is clamped at 0 so
                        // it cannot rise above its resting place. When a drag ends more than
                        // dragToCloseThreshold pixels down, the dialog is dismissed; otherwise the
                        // box snaps back to the origin.
                        detectVerticalDragGestures(
                            onDragEnd = {
                                if (offset.y > dragToCloseThreshold) {
                                    // state is cleared before onDismiss so the slide-out starts
                                    // right away. With the default threshold of 500f, a drag
                                    // ending at y = 520 dismisses, while one ending at 480 snaps
                                    // back.
                                    state.value = false
                                    onDismiss()
                                } else {
                                    offset = Offset(0f, 0f)
                                }
                            }
                        ) { _, dragAmount ->
                            offset = Offset(0f, (offset.y + dragAmount).coerceAtLeast(0f))
                        }
                    }
            ) {
                // The content sits inside the offset box, so the whole content follows the drag.
                content()
            }
        }
    }
}
