package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.Switch
import com.garnolio.kimichat.ui.toDp
import org.jetbrains.compose.resources.painterResource

// Content of a vertical popup menu: measures the item titles and subtitles to size
// the menu, then lays out one row per item.
@Composable
internal fun VerticalPopupMenu(
    modifier: Modifier = Modifier,
    color: Color,
    items: List<KimiMenuItem>,
    dismissOnClick: Boolean,
    expanded: MutableState<Boolean>,
) {
    val measurer = rememberTextMeasurer()
    // Measured with the same style the row uses for its title, so the menu width matches the
    // widest rendered title. The remember has no keys, so a new items list keeps the old width.
    val maxTitleSize = remember {
        items.fold(0) { acc, it ->
            maxOf(
                acc,
                measurer.measure(
                    it.text,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    )
                ).size.width
            )
        }

    }
    // Same approach for subtitles; an empty subtitle measures to width 0 and does not widen the
    // menu.
    val maxSubTitleSize = remember {
        items.fold(0) { acc, it ->
            maxOf(
                acc,
                measurer.measure(
                    it.subTitle,
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start,
                        lineHeight = 14.sp
                    )
                ).size.width
            )
        }
    }
    // Read once per composition; the remember has no keys, so a later change to an item's
    // switchMode does not update this flag or the width it feeds.
    val hasSwitcher = remember {items.any{ it.switchMode != SwitchMode.None } }
    val subTitleMaxWidth =
        if (maxSubTitleSize > 0 || hasSwitcher) {
            // Room for the trailing column: the widest subtitle or the 32.dp switch, capped at
            // 80.dp to match the subtitle's widthIn. For example, a 50.dp subtitle with a switch
            // present gives 50.dp + 12.dp = 62.dp.
            maxOf(
                maxSubTitleSize.toDp(),
                if (hasSwitcher) 32.dp else 0.dp
            ).coerceAtMost(80.dp) + 12.dp // padding between title and subtitle
        } else {
            // With no subtitles and no switches the trailing column takes no width at all.
            0.dp
        }
    // The 64.dp covers the 20.dp icon, the 8.dp spacer, the 8.dp row padding on each side and the
    // 8.dp menu padding on each side (20 + 8 + 16 + 16 = 60), plus a little slack.
    val maxContentWidth = maxTitleSize.toDp() + 64.dp
    Column(
        modifier = modifier
            .widthIn(max = maxContentWidth + subTitleMaxWidth)
            .shadow(elevation = 4.dp, shape = RoundedCornerShape(12.dp))
            .background(color = color, shape = RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        items.forEach { item ->
            val selectState = remember { KimiMutableState(item.switchMode) }
            // Keyed on item, dismissOnClick and expanded so that a new item or a new flag swaps in
            // a fresh lambda.
            val onItemClick = remember(item, dismissOnClick, expanded) {
                {
                    item.onClick()
                    if (dismissOnClick) {
                        expanded.value = false
                    }
                }
            }
            // Switch rows cannot be clicked as a whole; only the switch toggles them, so onClick
            // never fires for them.
            Row(
                Modifier
                    .clickable(enabled = selectState.value == SwitchMode.None, onClick = onItemClick)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                item.icon?.let {
                    val desc = "icon"
                    val tint = item.iconTintColor ?: KimiComposeTheme.colors.iconPrimary
                    Icon(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(it),
                        contentDescription = desc,
                        tint = tint
                    )
                }
                // Added even when there is no icon, so a title without an icon keeps its 8.dp
                // inset.
                Spacer(Modifier.width(8.dp))
                KimiText(
                    item.text,
                    style = TextStyle(
                        color = item.textColor ?: KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    ),
                    maxLines = 1,
                )
                // Pushes the switch or subtitle to the row's end edge.
                Spacer(Modifier.weight(1f))
                // Reads the local state rather than item.switchMode, so a toggle redraws at once.
                if (selectState.value != SwitchMode.None) {
                    Switch(
                        modifier = Modifier.width(32.dp).height(20.dp),
                        checked = selectState.value == SwitchMode.On,
                        onCheckedChange = remember(item) {
                            {
                                // The local state is updated before the callback, so the switch
                                // moves even if the callback does not change the item.
                                selectState.value = if(it) SwitchMode.On else SwitchMode.Off
                                item.onSwitchChange(it)
                            }
                        },
                        switchHeight = 20.dp,
                    )
                } else if (item.subTitle.isNotEmpty()) {
                    KimiText(
                        item.subTitle,
                        modifier = Modifier.widthIn(max = 80.dp),
                        style = TextStyle(
                            color = item.subTitleTextColor ?: KimiComposeTheme.colors.textCaption,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 14.sp,
                        ),
                        textAlign = TextAlign.End,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
