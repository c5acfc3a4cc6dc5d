/*
 * Two private composables build a reward dialog: a header bar holding only a close icon, and a
 * content column. The content column shows a gift image placeholder, then three
 * title-and-description holders. `showPlaceholder` reaches every child, while `isLoading` only
 * sets the shared brush used by the three holders.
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
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_bubble_close
import org.jetbrains.compose.resources.painterResource

/**
 * Draws no title text. Tapping the icon just calls `onClose`, so the caller decides how the dialog
 * is dismissed.
 */
@Composable
private fun RewardDialogTitle(
    onClose: () -> Unit
) {
    // The fixed 56dp height and `Arrangement.End` pin the single icon to the right edge, centred
    // vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_bubble_close),
            contentDescription = "close",
            modifier = Modifier
                .size(24.dp)
                .kimiClick { onClose() },
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}

// Gift image on top, followed by the three description blocks sharing one loading brush.
@Composable
private fun RewardDialogContent(
    showPlaceholder: Boolean,
    isLoading: Boolean,
    giftTitle: String,
    primaryDesc: String = "",
    secondaryDesc: String = "",
    thirdDesc: String = "",
    giftDesc: String,
    primaryTitle: String = "",
    secondaryTitle: String = "",
    thirdTitle: String = "",
) {
    // `widthIn` comes before `fillMaxWidth`, so the column fills its parent only up to 800dp. A
    // 1000dp parent gives 800dp, and a 360dp parent gives 360dp.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .widthIn(max = 800.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The gift block gets no brush, so `isLoading` does not change it here.
        GiftImagePlaceHolder(
            showPlaceholder,
            giftTitle,
            giftDesc,
        )

        // The brush is built once in this scope, on `surface02`, and the same value goes to all
        // three holders.
        val loadingBrush = createLoadingBrush(isLoading, KimiComposeTheme.colors.surface02)
        // Titles and descriptions default to empty strings, so any the caller omits reach the
        // holders as "".
        PrimaryDescHolder(
            showPlaceholder = showPlaceholder,
            title = primaryTitle,
            desc = primaryDesc,
            brush = loadingBrush,
        )

        SecondaryDescHolder(
            showPlaceholder = showPlaceholder,
            title = secondaryTitle,
            desc = secondaryDesc,
            brush = loadingBrush,
        )

        ThirdDescHolder(
            showPlaceholder = showPlaceholder,
            title = thirdTitle,
            desc = thirdDesc,
            brush = loadingBrush,
        )
    }
}
