package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.isDark
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick

// Share card bottom bar: an icon, a title and two optional text buttons.
@Composable
fun ShareCardBottomBar(
    modifier: Modifier = Modifier,
    bottomBarColor: Color,
    bottomBarIconUrl: String,
    bottomBarTitle: String,
    verticalPadding: Dp = 8.dp,
    cutSameBtnText: String = "",
    onCutSameClick: () -> Unit = {},
    onViewChatBtnText: String = "",
    onViewChatClick: () -> Unit,
) {
    // The minimum height is set before the padding, so the 52dp minimum includes the vertical
    // padding, and the background fills that whole area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(bottomBarColor)
            .heightIn(min = 52.dp)
            .padding(horizontal = 16.dp, vertical = verticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon tint, title and both button labels share this color: a dark fill on a light bar, a
        // secondary white on a dark bar.
        val textColor = if (!bottomBarColor.isDark()) {
            KimiComposeTheme.colors.alwaysTransparencyDarkFill
        } else {
            KimiComposeTheme.colors.alwaysWhiteSecondary
        }

        // The tint replaces the icon's own colors so it matches the text. FillBounds stretches it
        // to the 20dp square.
        AsyncImage(
            modifier = Modifier
                .size(20.dp),
            model = bottomBarIconUrl,
            contentDescription = "icon description",
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(textColor)
        )

        Spacer(modifier = Modifier.width(8.dp))

        // The weight gives the title all width the buttons leave, so the buttons sit at the end
        // and a long title shrinks instead of pushing them out.
        KimiText(
            text = bottomBarTitle,
            color = textColor,
            style = KimiComposeTheme.typography.uiB2,
            modifier = Modifier.weight(1f)
        )

        // An empty label hides its button, and the empty defaults mean a caller who passes no
        // label gets no button. The view-chat button is placed before the cut-same one.
        if (onViewChatBtnText.isNotEmpty()) {
            val buttonColor = if (bottomBarColor.isDark()) {
                Color(0x26FFFFFF)
            } else {
                KimiComposeTheme.colors.alwaysWhiteSecondary
            }

            // The clip comes after the background and before the click mask, so the press feedback
            // stays inside the rounded corners.
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .background(buttonColor, shape = RoundedCornerShape(10.dp))
                    .clip(RoundedCornerShape(10.dp))
                    .clickMask(onClick = { onViewChatClick() })
                    .heightIn(min = 28.dp)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text = onViewChatBtnText,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiB2Emphasized,
                )
            }
        }

        if (cutSameBtnText.isNotEmpty()) {
            val buttonColor = if (bottomBarColor.isDark()) {
                Color(0x26FFFFFF)
            } else {
                KimiComposeTheme.colors.alwaysWhiteSecondary
            }

            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .background(buttonColor, shape = RoundedCornerShape(10.dp))
                    .kimiClick(onClick = { onCutSameClick() })
                    .heightIn(min = 28.dp)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text = cutSameBtnText,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiB2Emphasized,
                )
            }
        }
    }
}
