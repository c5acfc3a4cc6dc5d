/*
 * Draws the calculator tool section of a chat message as a two-part card: a header strip with
 * rounded top corners, then a body panel with rounded bottom corners that shows the calculation
 * results. The header's left group shows an animated calculator image while the message item is
 * streaming or canceling, and a done icon once that check turns false. The right group copies the
 * trimmed results to the clipboard and reports success or failure in a short toast. Both the copy
 * action and the body read section.tool_calc.results trimmed the same way, so the copied text
 * equals the displayed text.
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
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberGifImageState
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.calculator
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.copy_failed
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.icon_action_done
import kimi.shared.generated.resources.icon_copy
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun CalcSection(modifier: Modifier, item: MessageItem, section: Segment.Zone.Section) {
    // The header and the body are emitted as two sibling nodes, so the caller's parent layout
    // decides how they stack, and both receive the same modifier. The height of 36.dp minus 8.dp
    // top and 8.dp bottom padding leaves 20.dp for content, which matches the 20.dp icon size.
    Row(
        modifier = modifier.fillMaxWidth().height(36.dp)
            .background(
                KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(
                    topStart = 8.dp,
                    topEnd = 8.dp
                )
            )
            .padding(
                start = 12.dp,
                top = 8.dp,
                end = 12.dp,
                bottom = 8.dp
            )
            .noRippleClickable { },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The static done icon uses the same padding, size and offset as the animated image,
            // so the label does not shift when the streaming state flips.
            if (item.isStreamingOrCancelingMessage()) {
                // The offset moves the image down 1.dp when drawn without changing its measured
                // size, nudging it into line with the label text.
                GifImage(
                    modifier = Modifier.padding(end = 4.dp).size(20.dp).offset(y = 1.dp),
                    state = rememberGifImageState(
                        gifResId = Res.getUri("drawable/animation_calculator.webp"),
                        animateEnable = true,
                    ),
                )
            } else {
                Image(
                    painter = painterResource(Res.drawable.icon_action_done),
                    contentDescription = "icon_action_done",
                    modifier = Modifier.padding(end = 4.dp).size(20.dp).offset(y = 1.dp)
                )
            }
            KimiText(
                text = stringResource(Res.string.calculator),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary
                    ,
                    fontSize = 12.sp,
                    lineHeight = 26.sp,
                    fontWeight = FontWeight(600),
                ),
            )
        }
        Row(
            modifier = Modifier
                .noRippleClickable {
                    // The Boolean returned by copyToClipboard picks the message: true shows
                    // copy_success and false shows copy_failed, both with the short duration.
                    showToast(
                        if (copyToClipboard(section.tool_calc.results.trim()))
                            Res.string.copy_success
                        else
                            Res.string.copy_failed,
                        duration = ToastDuration.Short
                    )
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(Res.drawable.icon_copy),
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp).size(20.dp),
                tint = KimiComposeTheme.colors.textPrimary
            )
            KimiText(
                text = stringResource(Res.string.copy),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary
                    ,
                    fontSize = 12.sp,
                    lineHeight = 26.sp,
                    fontWeight = FontWeight(600),
                ),
            )
        }
    }
    // Modifier order matters here. padding(bottom = 18.dp) comes before background, so it leaves
    // an 18.dp gap below the panel outside its colored area, while the later padding(12.dp) insets
    // the text inside it. wrapContentHeight lets the panel take the height of the results text.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 18.dp)
            .wrapContentHeight()
            .background(KimiComposeTheme.colors.surface02, RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp))
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The text is trimmed so leading or trailing whitespace and newlines in the results add no
        // blank space inside the panel.
        KimiText(
            text = section.tool_calc.results.trim(),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary
                ,
                fontSize = 14.sp,
                fontWeight = FontWeight(400)
            )
        )
    }
}
