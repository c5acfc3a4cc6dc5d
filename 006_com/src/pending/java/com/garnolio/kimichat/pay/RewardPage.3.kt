/*
 * Builds two private Compose pieces of the reward dialog. The title row places only a
 * right-aligned close icon, and the caller's closeDialog callback decides what closing does. The
 * content column stacks the gift image above three description holders. The same isVisible flag
 * goes to all four pieces, and one loading brush is shared by the three holders.
 */
package com.garnolio.kimichat.pay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_bubble_close
import org.jetbrains.compose.resources.painterResource

// The reward dialog's title row with its close icon, and the content column that lays out
// the gift image and its three text holders.
@Composable
private fun RewardDialogTitle(closeDialog: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End
    ) {
        // The tap runs closeDialog through noRippleClickable, so it gives no ripple feedback.
        Icon(
            painter = painterResource(Res.drawable.icon_bubble_close),
            contentDescription = "close",
            modifier = Modifier
                .size(24.dp)
                .noRippleClickable { closeDialog() },
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}

/**
 * Only the visibility, loading, gift URL and gift title arguments are required. Every title and
 * description defaults to an empty string.
 */
@Composable
private fun RewardDialogContent(
    isVisible : Boolean,
    isLoading: Boolean,
    giftUrl: String,
    primaryDesc: String = "",
    secondaryDesc: String = "",
    thirdDesc: String = "",
    giftTitle: String,
    primaryTitle: String = "",
    secondaryTitle: String = "",
    thirdTitle: String = ""
) {
    // Because widthIn(max = 800.dp) comes before fillMaxWidth, the fill is capped. A 1000dp-wide
    // window gives an 800dp column, while a 360dp one gives 360dp.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .widthIn(max = 800.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GiftImagePlaceHolder(isVisible, giftUrl, giftTitle)

        // The brush is built once from isLoading and surface02, then handed to all three holders.
        // The gift image does not receive it.
        val brush = createLoadingBrush(isLoading = isLoading, KimiComposeTheme.colors.surface02)

        PrimaryDescHolder(isVisible, primaryTitle, primaryDesc, brush)

        SecondaryDescHolder(isVisible, secondaryTitle, secondaryDesc, brush)

        ThirdDescHolder(isVisible, thirdTitle, thirdDesc, brush)
    }
}
