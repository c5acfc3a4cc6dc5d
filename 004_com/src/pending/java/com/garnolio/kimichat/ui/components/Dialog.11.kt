/*
 * Shows a dialog that follows the caller's isVisible flag while letting a back press or outside
 * click hide it locally. The flag seeds a local visible value, a LaunchedEffect copies that value
 * into the dialog state, and the dialog's dismiss callback clears it. The caller's onDismiss runs
 * when the dialog body leaves composition, so it fires for caller-driven and user-driven closes
 * alike.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.composables.core.Dialog
import com.composables.core.DialogPanel
import com.composables.core.DialogProperties
import com.composables.core.Scrim
import com.composables.core.rememberDialogState

@Composable
fun KimiBasicDialog(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    showScrim: Boolean = true,
    scrimColor: Color = Color.Black.copy(alpha = 0.32f),
    scrimEnter: EnterTransition = fadeIn(animationSpec = tween(durationMillis = 150)),
    scrimExit: ExitTransition = fadeOut(animationSpec = tween(durationMillis = 150)),
    contentEnter: EnterTransition = scaleIn(
        initialScale = 0.8F, // Start slightly smaller
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioLowBouncy,
            stiffness = Spring.StiffnessMedium
        )
    ) + fadeIn(animationSpec = tween(durationMillis = 150)),
    contentExit: ExitTransition = scaleOut(
        targetScale = 0.8f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioLowBouncy,
            stiffness = Spring.StiffnessMedium
        )
    ) + fadeOut(animationSpec = tween(durationMillis = 100)),
    onDismiss: () -> Unit,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    content: @Composable () -> Unit
) {
    // Use a local state for internal visibility control of KimiBasicDialog itself
    var internalDialogVisible by remember(isVisible) { mutableStateOf(isVisible) }

    // The state starts from the local value; later changes reach it through the LaunchedEffect
    // below.
    val dialogState = rememberDialogState(initiallyVisible = internalDialogVisible)

    // Example: when isVisible goes from false to true, the remember key changes, the local value
    // resets to true, and this effect sets dialogState.visible to true.
    LaunchedEffect(internalDialogVisible) {
        dialogState.visible = internalDialogVisible
    }

    // A back press or outside click clears only the local value, so if the caller keeps isVisible
    // true, the dialog stays hidden until isVisible changes again.
    Dialog(
        state = dialogState,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        ),
        onDismiss = { internalDialogVisible = false }
    ) {
        // Notify the caller once the dialog content leaves the composition
        DisposableEffect(Unit) {
            // Keyed on Unit, this registers once each time the body enters composition, so
            // onDismiss runs once per close.
            onDispose {
                onDismiss()
            }
        }

        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // The scrim is placed before the panel in the Box, so it is drawn beneath it.
            if (showScrim) {
                Scrim(
                    scrimColor = scrimColor,
                    enter = scrimEnter,
                    exit = scrimExit
                )
            }
            // The caller's modifier goes on the enclosing Box, not on the panel.
            DialogPanel(
                modifier = Modifier,
                enter = contentEnter,
                exit = contentExit
            ) {
                content()
            }
        }
    }
}
