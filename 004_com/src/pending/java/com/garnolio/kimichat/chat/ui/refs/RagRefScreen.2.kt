package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.retry_once
import org.jetbrains.compose.resources.stringResource

// Shows the search error message and a retry button beneath it.
@Composable
fun SearchReferenceWithError(error: String, onRetry: () -> Unit) {
    // The offset draws the whole centered block 40dp above the true center without changing its
    // layout size.
    Column(
        Modifier.fillMaxSize().offset(y = (-40).dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The error text is shown exactly as passed in.
        KimiText(error, Modifier, color = KimiComposeTheme.colors.labelsTertiary, style = KimiComposeTheme.typography.uiB2)
        // Order matters: clip comes before the background and ripple so both stay inside the
        // rounded corners, and the inner padding comes last so it counts as part of the tappable
        // area.
        Box(
            Modifier.padding(top = 24.dp).clip(RoundedCornerShape(8.dp))
                .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp))
                .roundRippleClickable { onRetry() }
                .pointerHoverIcon(PointerIcon.Hand)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                stringResource(Res.string.retry_once),
                style = KimiComposeTheme.typography.uiB2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary)
            )
        }
    }
}
