/*
 * Draws one fixed-size welcome "show case" card as a bordered, rounded box with a header row and a
 * two-line description below it. The header row shows an optional remote image, an optional emoji
 * and a one-line short title, and the description is the item's full title. Tapping the card
 * passes a WelcomeViewModelV2.SendCaseMessage to onEvent. That message takes its show case from
 * model.showCases at the given index, so index must match item's position in that list.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.welcome.model.ShowCase
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.roundRippleClickable


/**
 * Both the item data and the index are passed in; index controls the trailing padding and picks
 * the show case sent on tap.
 */
@Composable
internal fun AnimatedVisibilityScope.WelcomeShowCaseItem(
    index: Int,
    model: WelcomeModelV2,
    radius: Float,
    onEvent: (Event) -> Unit,
    item: ShowCase
) {
    // Every card gets 12dp of start padding, but only the last one gets 12dp at the end. For
    // example, with 3 items only index 2 matches size - 1 and gets the extra end padding, so the
    // row ends with the same gap it starts with. The ripple radius arrives in pixels and is
    // converted with the current density: 36f at density 3 gives 12dp, which matches the 12dp
    // border and background shapes.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .padding(
                start = 12.dp,
                // only the last card gets trailing padding
                end = if (index == model.showCases.value.items.size - 1) 12.dp else 0.dp
            )
            .width(148.dp)
            .height(96.dp)
            .border(0.6.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(12.dp))
            .roundRippleClickable(cornerRadius = with(LocalDensity.current) { radius.toDp() }) {
                // The list is read again on tap, so an index outside the current items list throws
                // here rather than when the card is drawn.
                onEvent(
                    WelcomeViewModelV2.SendCaseMessage(
                        showCase = model.showCases.value.items[index],
                        index = index
                    )
                )
            }
            .pointerHoverIcon(PointerIcon.Hand)
            .background(KimiComposeTheme.colors.surface01, RoundedCornerShape(12.dp))

    ) {
        val sc = item
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
        ) {
            // The icon slots are independent. Either, both or neither can show, and the brief
            // title always follows with a 4dp gap.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(bottom = 2.dp)

            ) {
                // An empty icon string skips the image entirely instead of reserving its 20dp
                // slot.
                if (sc.icon.isNotEmpty()) {
                    LoadingAsyncImage(
                        modifier = Modifier
                            .width(20.dp)
                            .height(20.dp)
                            .clip(RoundedCornerShape(5.dp)),
                        data = sc.icon
                    )
                }
                // The emoji uses the same 16sp semibold style as the brief title.
                if(sc.iconEmoji.isNotEmpty()) {
                    Text(
                        text = sc.iconEmoji,
                        modifier = Modifier.wrapContentHeight(),
                        style = TextStyle(
                            textAlign = TextAlign.Left,
                            color = KimiComposeTheme.colors.textPrimary,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 16.sp,
                            lineHeight = 24.sp,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                Text(
                    text = sc.briefTitle,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .wrapContentHeight(),
                    style = TextStyle(
                        textAlign = TextAlign.Left,
                        color = KimiComposeTheme.colors.textPrimary,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The fixed 40dp height fits exactly two lines at the 20sp line height when the font
            // scale is 1. Longer text is cut to two lines and ends in an ellipsis.
            Text(
                text = sc.title,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .height(40.dp),
                style = TextStyle(
                    textAlign = TextAlign.Left,
                    color = KimiComposeTheme.colors.textInvert,
                    fontWeight = FontWeight.Normal,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}
