/*
 * One stateless composable lays out an 18 dp icon, a 4 dp gap and a one-line label in a row. Every
 * colour and the text style come from KimiComposeTheme, so the pill follows the light or dark
 * theme with no state of its own.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.kimi_to
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The "ask Kimi" pill drawn over a moment's chat card: icon and label on a rounded tertiary
 * background. It handles no taps itself; the card around it takes the click, so the whole card
 * opens the chat.
 */
@Composable
internal fun KimiMomentChatAskButton(modifier: Modifier = Modifier) {
    // Clip comes before background so the tertiary fill is cut to the rounded shape. The 18 dp
    // radius is half of the 36 dp minimum height, so at that height both ends are full
    // semicircles.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(KimiComposeTheme.colors.bgTertiary)
            .heightIn(min = 36.dp)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tint is the same labelsPrimary colour as the label, so icon and text read as one
        // control in either theme.
        Icon(
            painter = painterResource(Res.drawable.addconversation),
            contentDescription = "ask kimi",
            modifier = Modifier.size(18.dp),
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
        Spacer(modifier = Modifier.width(4.dp))
        // maxLines = 1 with Ellipsis keeps the pill one line high when the localised kimi_to
        // string is long. The text is cut with an ellipsis instead of the pill growing taller.
        KimiText(
            text = stringResource(Res.string.kimi_to),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiB2Emphasized,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
