package com.garnolio.kimichat.chat.ui.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.wechat_moments
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Share-panel cell with an icon above a centered caption. The default title is a string resource
 * resolved during composition, so a caller passing only the icon gets that localized label.
 */
@Composable
fun ChatSharePanelItem(
    modifier: Modifier = Modifier,
    icon: DrawableResource,
    title: String = stringResource(Res.string.wechat_moments),
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Padding comes before size, so it sits outside the 48dp box: the image takes 56dp of
        // height, with an 8dp gap above the caption.
        Image(
            painter = painterResource(icon),
            contentDescription = "close",
            modifier = Modifier.padding(bottom = 8.dp).size(48.dp)
        )
        KimiText(
            text = title,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
        )
    }
}
