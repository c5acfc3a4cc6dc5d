package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_back_white
import kimi.shared.generated.resources.message
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Top bar with a back icon and the centred title.
@Composable
private fun TitleBar(onBack: () -> Unit) {

    // The 52dp height with vertical centring fixes the bar height no matter how tall the title
    // text renders; start padding is 10dp against 16dp at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
            .height(52.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        val backIcon = painterResource(Res.drawable.icon_back_white)
        // Remembered so the ripple's press state survives recomposition; a fresh source each time
        // would drop an in-progress press.
        val interactionSource = remember { MutableInteractionSource() }
        // The 24dp size must match the trailing spacer width, otherwise the title drifts toward
        // the narrower side.
        Icon(
            painter = backIcon,
            contentDescription = "back",
            modifier = Modifier
                .padding(
                    horizontal = 0.dp,
                    vertical = 2.dp
                ).size(24.dp)
                .roundRippleClickable(
                    isCircle = true,
                    interactionSource = interactionSource,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = onBack
                ).pointerHoverIcon(PointerIcon.Hand),
            tint = KimiComposeTheme.colors.labelsPrimary,
        )

        // Equal weights on both spacers split the free width evenly, so the title sits midway
        // between the back icon and the trailing spacer; changing one weight shifts it off centre.
        Spacer(modifier = Modifier.weight(1f))
        // Title
        KimiText(
            text = stringResource(Res.string.message),
            maxLines = 1,
            style = KdcTextStyles.uiT1.copy(
                color = KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f)
            )
        )
        // Pairs with the spacer before the title; keep both weights equal.
        Spacer(modifier = Modifier.weight(1f))
        // Balances the back icon so the title stays centred
        Spacer(modifier = Modifier.width(24.dp))

    }
}
