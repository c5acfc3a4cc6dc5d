package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import com.composables.core.DialogPanel
import com.composables.core.DialogScope
import com.composables.core.DialogState
import com.composables.core.Scrim
import com.garnolio.kimichat.common.state.KimiMutableState

@Composable
private fun DialogScope.CommonCenterDialogContent(z: Boolean, state: DialogState) {
    Scrim(
        scrimColor = Color.Black.copy(alpha = 0.3f),
        enter = fadeIn(),
        exit = fadeOut(),
    )

    // Modifier order matters: the 16dp padding applied before the background leaves a margin
    // outside the white panel, and the 24dp padding applied after it insets the content inside the
    // panel.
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
    // Rounds each axis to the nearest whole pixel, so Offset(3.6f, -1.4f) becomes IntOffset(4,
    // -1).
    return state.readOffset().round()
}

private fun KimiMutableState<Offset>.readOffset(): Offset {
    return this.value
}

private fun KimiMutableState<Offset>.writeOffset(offset: Offset) {
    this.value = offset
}

@Composable
private fun AnimatedVisibilityScope.DraggableToCloseBackground(
    onDismissRequest: () -> Unit,
) {
    // The box fills the whole screen, so a tap anywhere on it calls onDismissRequest.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .noRippleClickable { onDismissRequest() }
    )
}
