/*
 * Supplies two shared composable lambdas for the image editor: a cancel label whose color depends
 * on whether it is drawn over a cover, and a fixed slider thumb. Each is built once as a
 * composable lambda instance held by this object. Callers can reuse that one instance rather than
 * creating a new lambda on each recomposition.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import org.jetbrains.compose.resources.stringResource

@Suppress("ktlint")
object ComposableSingletonsImageEditorKt {
    /**
     * Receives a box scope that the body never uses, a modifier that is handed straight to the
     * text, and a flag that picks the text color.
     */
    internal val `lambda$-659984249` = composableLambdaInstance(
        -659984249,
        /* tracked = */
        false, @Composable { _: BoxScope, it: Modifier, isCover: Boolean ->
            KimiText(
                text = stringResource(Res.string.cancel),
                modifier = it,
                color = if (isCover) {
                    // When isCover is true, the label uses the dark variant of the always-white
                    // color. Otherwise it uses black at 50% alpha.
                    KdcColors.alwaysWhite.dark
                } else {
                    Color.Black.copy(
                        alpha = 0.5f
                    )
                },
                style = KimiComposeTheme.typography.uiT2Emphasized
            )
        })

    /**
     * Ignores the slider state, so the thumb is always a 16 dp circle filled with the light
     * primary background color, whatever the slider's position.
     */
    internal val `lambda$-1337583256` = composableLambdaInstance(
        -1337583256,
        /* tracked = */
        false, @Composable { state: SliderState ->
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .background(KdcColors.bgPrimary.light, CircleShape)
            )
        })
}
