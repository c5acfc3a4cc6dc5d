package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.draggable2D
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import com.composables.core.rememberDialogState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiCommonDialog
import com.garnolio.kimichat.ui.components.topbar.KIMI_CHAT_TOP_BAR_HEIGHT
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CommonCenterDialog() {
    val state = rememberDialogState(initiallyVisible = true)
    // Shows the dialog again one second after it has been hidden.
    LaunchedEffect(state.visible) {
        if (!state.visible) {
            delay(1000)
            state.visible = true
        }
    }
    // widthIn comes before fillMaxWidth, so the box fills the width only up to
    // WidgetWidthSize.SMALL.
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
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The scrim fades while the panel slides, both over 300 ms, so they start and finish
        // together.
        AnimatedVisibility(
            visible = state.visible,
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            // The full-screen scrim sits behind the panel. A tap on it dismisses without a ripple
            // because indication is null.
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

        AnimatedVisibility(
            visible = state.visible,
            enter = slideInVertically(
                animationSpec = tween(300)
            ) { it },
            exit = slideOutVertically(
                animationSpec = tween(300)
            ) { it },
        ) {
            // draggable2d comes before the top padding, so the padded strip above the panel also
            // starts drags.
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
                                onDismissRequest()
                            } else {
                                // The offset is set directly, so the panel jumps back to its
                                // resting place with no animation.
                                state.offset = Offset.Zero
                            }
                        }
                    )
                    .padding(top = paddingTop),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Bottom
            ) {
                // Drag handle, 16 × 2 dp, with 8 dp of space above and below.
                Box(
                    Modifier
                        .padding(top = 8.dp, bottom = 8.dp)
                        .width(16.dp)
                        .height(2.dp)
                        .background(indication)
                )

                Column(
                    modifier = Modifier
                        .offset {
                            // The lambda form of offset reads the value at placement time, so
                            // following a drag moves the panel without rebuilding its content.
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
