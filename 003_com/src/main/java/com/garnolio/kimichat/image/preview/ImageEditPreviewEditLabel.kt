package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.edit
import org.jetbrains.compose.resources.stringResource

// "Edit" label; drawn in the primary colour when enabled, half-transparent black otherwise.
internal val imageEditPreviewEditLabel: @Composable BoxScope.(Modifier, Boolean) -> Unit =
    { m: Modifier, enabled: Boolean ->
        val cs = if (enabled) KdcColors.bgGpPrimary.light else Color.Black.copy(alpha = 0.5f)
        KimiText(stringResource(Res.string.edit), m, color = cs, style = KimiComposeTheme.typography.uiT2Emphasized)
    }
