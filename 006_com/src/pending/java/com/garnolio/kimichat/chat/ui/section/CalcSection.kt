/*
 * Draws a calculator tool result inside a chat message as two stacked pieces, a header bar and a
 * body box. The header shows a status icon, a title and a copy action. The body shows the trimmed
 * result text. CalcSection emits both pieces without its own container, so the enclosing layout
 * decides how they are arranged. The caller's modifier is applied to each piece, and their
 * top-only and bottom-only rounded corners join into one card.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.copyToClipboard
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.calculator
import kimi.composeapp.generated.resources.copy
import kimi.composeapp.generated.resources.copy_failed
import kimi.composeapp.generated.resources.copy_success
import kimi.composeapp.generated.resources.icon_action_done
import kimi.composeapp.generated.resources.icon_copy

/**
 * item only chooses the status icon, and section supplies the tool_calc.results text that is both
 * shown and copied.
 */
@Composable
fun CalcSection(
    modifier: Modifier,
    item: MessageItem,
    zone: Segment.Zone,
    section: Segment.Zone.Section
) {
    // The bar is fixed at 36dp with 8dp top and bottom padding, which leaves 36 - 8 - 8 = 20dp of
    // content height for the 20dp icons. The background comes before the padding, so the colour
    // also fills the padded area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(
                color = KimiComposeTheme.markdownColors.tableHeaderRowBackgroundColor,
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            )
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
            // Swallows clicks on the header without any action
            .noRippleClickable {
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left group places the status icon before the calculator title, and SpaceBetween in
        // the outer row pushes it away from the copy action.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon follows the message state on each recomposition. It animates while the
            // message is streaming or being canceled, and shows the done icon once neither holds.
            if (item.isStreamingOrCancelingMessage()) {
                // The animation is loaded by its resource path as a URI rather than through a
                // generated drawable accessor.
                GifImage(
                    Modifier
                        .padding(end = 4.dp)
                        .size(20.dp)
                        .offset(y = 1.dp),
                    Res.getUri("drawable/animation_calculator.webp"),
                    animate = true
                )
            } else {
                // The done icon uses the same 4dp end padding, 20dp size and 1dp downward offset
                // as the animation, so the title does not shift when the icon switches.
                Image(
                    painter = painterResource(resource = Res.drawable.icon_action_done),
                    contentDescription = "icon_action_done",
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(20.dp)
                        .offset(y = 1.dp)
                )
            }
            KimiText(
                text = stringResource(resource = Res.string.calculator),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 26.sp
                )
            )
        }



        // The click handler sits on the whole row, so tapping either the icon or the label
        // triggers the copy.
        Row(
            modifier = Modifier
                .noRippleClickable {
                    // The copied text is trimmed the same way as the displayed text, so the
                    // clipboard matches what the user sees. The Boolean result picks which toast
                    // to show.
                    val ret = copyToClipboard(section.tool_calc.results.trim())
                    showToast(
                        message = if (ret) Res.string.copy_success else Res.string.copy_failed,
                        duration = ToastDuration.ExtremelyShort
                    )
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(resource = Res.drawable.icon_copy),
                contentDescription = null,
                tint = KimiComposeTheme.colors.textPrimary,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(20.dp)
            )
            KimiText(
                text = stringResource(resource = Res.string.copy),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 26.sp
                )
            )
        }
    }

    // The 18dp bottom padding is applied before the background, so the gap below the card stays
    // uncoloured. The later 12dp padding is inside the coloured area and insets the text.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 18.dp)
            .wrapContentHeight()
            .background(
                color = KimiComposeTheme.colors.surface02,
                shape = RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
            )
            .padding(
                12.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Center alignment applies within the text's own width, while the box keeps that text
        // anchored at its top-left.
        KimiText(
            text = section.tool_calc.results.trim(),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400)
            )
        )
    }
}
