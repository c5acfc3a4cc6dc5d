/*
 * Shows the localized cancel label for the image editor in the emphasized typography style, with
 * its colour chosen by the fade flag.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import org.jetbrains.compose.resources.stringResource

internal object ImageEditorCancelText {
    @Composable
    operator fun invoke(scope: BoxScope, modifier: Modifier, isShowFade: Boolean) {
        KimiText(
            text = stringResource(Res.string.cancel),
            modifier = modifier,
            color = if (isShowFade) KdcColors.alwaysWhite.dark else Color.Black.copy(0.5f),
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
    }
}
