/*
 * Wraps KimiCommonDialog with a remembered dialog state that follows the visible parameter, an
 * optional tappable scrim and a centred content box. One effect copies visible into dialogState,
 * and a second watches dialogState.visible and calls onDismissRequest when it turns false after
 * its first run. When the composable leaves composition, the dialog state is set to hidden.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.composables.core.DialogProperties
import com.composables.core.rememberDialogState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiCommonDialog

@Composable
fun KimiBasicDialog(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    hasScrim: Boolean = true,
    scrimColor: Color = KimiComposeTheme.colors.maskBgDark,
    scrimEnterAnimation: EnterTransition = fadeIn(animationSpec = tween()),
    scrimExitAnimation: ExitTransition = fadeOut(animationSpec = tween()),
    enterAnimation: EnterTransition = fadeIn(animationSpec = tween(0)),
    exitAnimation: ExitTransition = fadeOut(animationSpec = tween(0)),
    onDismissRequest: () -> Unit,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    content: @Composable () -> Unit
) {
    val dialogState = rememberDialogState(visible)

    // 首次执行只做标记；之后对话框变为隐藏时才回调 onDismissRequest
    val isDialog = remember { mutableStateOf(false) }
    LaunchedEffect(dialogState.visible) {
        if (!dialogState.visible && isDialog.value) {
            onDismissRequest.invoke()
            Log.d("KimiBasicDialog") { "visible change :${dialogState.visible}" }
        }
        isDialog.value = true
    }

    // Keyed on visible, so the state is pushed only when the parameter actually changes, for
    // example true to false.
    LaunchedEffect(visible) {
        dialogState.visible = visible
    }

    // Keyed on Unit, so this runs once per entry into composition; disposal hides the state even
    // if the caller never passed visible = false.
    DisposableEffect(Unit) {
        onDispose {
            dialogState.visible = false
        }
    }

    //处理dialog的响应事件
    KimiCommonDialog(
        dialogState,
        DialogProperties(dismissOnBackPress, dismissOnClickOutside),
        onDismissRequest
    ) {
        if (hasScrim) {
            // visible is fixed at true, so only the enter fade plays when the dialog appears; this
            // flag never triggers the exit transition.
            AnimatedVisibility(
                visible = true,
                enter = scrimEnterAnimation,
                exit = scrimExitAnimation,
                modifier = Modifier.fillMaxSize()
            ) {
                // The remembered interaction source and the null indication give a tap target with
                // no ripple; the tap dismisses only when dismissOnClickOutside is true.
                Box(
                    Modifier.fillMaxSize()
                        .background(scrimColor)
                        .clickable(
                            interactionSource = remember {
                                MutableInteractionSource()
                            },
                            indication = null,
                            onClick = { if (dismissOnClickOutside) onDismissRequest.invoke() }
                        )
                )
            }
        }

        // The default enter and exit animations use tween(0), so the content appears with no
        // visible fade unless the caller passes its own.
        AnimatedVisibility(
            visible = true,
            enter = enterAnimation,
            exit = exitAnimation
        ) {
            Box(
                modifier = modifier.clickable(enabled = false) {
                },
                contentAlignment = Alignment.Center
            ) {
                content()
            }
        }
    }
}
