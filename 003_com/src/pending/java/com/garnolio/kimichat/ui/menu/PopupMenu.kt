/*
 * Builds Compose popup menus and a long-press tooltip from lists of KimiMenuItem.
 * HorizontalPopupMenu, VerticalPopupMenu and VerticalSelectableMenu each draw nothing unless a
 * caller-owned MutableState<Boolean> is true. Each opens a KimiPopup and sets that state back to
 * false when the popup is dismissed. The vertical menus also set it to false on an item click when
 * dismissOnItemClick is true. KimiTooltipWithCustom records where a long press landed and feeds
 * that offset to rememberRichTooltipPositionProvider, then shows HorizontalContent or
 * VerticalContent inside a Material3 tooltip. The two position providers turn the anchor bounds,
 * the press offset and the popup size into a window position, and they move the popup below the
 * anchor when there is no room above it.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipState
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.Switch
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTipsContent

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_check

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

/**
 * Shows the items in a KimiTipsContent bubble inside a KimiPopup, and the item rendering is left
 * to HorizontalPopupMenuContent. The default offset is computed at each call by converting 88dp to
 * pixels through UIUtils2, so it is a pixel value even though it starts from dp.
 */
@Composable
fun HorizontalPopupMenu(
    popup: MutableState<Boolean>,
    menuItems: List<KimiMenuItem>,
    alignment: Alignment = Alignment.TopCenter,
    offset: IntOffset = IntOffset(UIUtils2.dpToPx(88.dp).toInt(), 0),
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    dismissOnItemClick: Boolean = true,
    hasCaret: Boolean = true,
    iconTintColor: Color = KimiComposeTheme.colors.iconPrimary,
    background: Color = KimiComposeTheme.colors.bgGpSecondary90
) {
    // The return comes before any remember call, so everything remembered below is dropped when
    // the popup closes. It is created again the next time the popup opens.
    if (!popup.value) return

    // focusable = true lets the popup take input focus. The two dismiss flags are passed through
    // unchanged, so the caller decides whether back and outside presses reach the dismiss lambda
    // at all.
    val properties = PopupProperties(
        focusable = true,
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside
    )

    // A back press or outside press goes through this lambda, so it always closes the popup.
    // Items close it themselves through the popup state passed to the content.
    val dismiss: () -> Unit = remember(dismissOnItemClick, popup) {
        {
            popup.value = false
        }
    }

    // The arguments are positional: alignment, pixel offset, dismiss callback, then properties.
    KimiPopup(alignment, offset, dismiss, properties) {
        // The same background colour goes to the bubble and to the inner content, so both are
        // painted with one colour whether or not the caret is drawn.
        KimiTipsContent(Modifier, 12.dp, false, hasCaret, background) {
            // HorizontalPopupMenuContent returns a composable lambda, and the trailing () invokes
            // it here. It receives popup, so the content itself can close the menu.
            HorizontalPopupMenuContent(
                background = background,
                menuItems = menuItems,
                popup = popup,
                iconTintColor = iconTintColor
            )()
        }
    }
}

/**
 * A vertical menu of rows, each with an optional icon and a one-line title. The right side of a
 * row holds either a switch or a subtitle. The menu width is capped using text measured before
 * layout. The caller's onDismiss runs only on the KimiPopup dismiss path; an item click clears
 * popup.value directly and does not call onDismiss.
 */
@Composable
fun VerticalPopupMenu(
    modifier: Modifier = Modifier,
    background: Color = KimiComposeTheme.colors.bgContextualMenu,
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset(UIUtils2.dpToPx(24.dp).toInt(), UIUtils2.dpToPx(36.dp).toInt()),
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    dismissOnItemClick: Boolean = true,
    onDismiss: () -> Unit = {},
    popup: MutableState<Boolean>,
    list: List<KimiMenuItem>
) {
    if (!popup.value) return
    // On a back or outside dismissal, the visibility flag is cleared first and then the caller's
    // callback runs.
    KimiPopup(
        alignment,
        offset,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        ),
        onDismiss = { popup.value = false; onDismiss() }
    ) {
        // Titles are measured in pixels with the same style the row titles use below, so the width
        // cap fits the rendered text.
        val textMeasurer = rememberTextMeasurer()
        // remember has no key, so these widths are computed once each time the popup content
        // enters composition.
        val maxTitleWidth = remember {
            // The fold keeps the largest width seen, starting from 0. For example, widths 120, 180
            // and 90 give 180, and an empty list gives 0.
            list.fold(0) { acc, item ->
                maxOf(
                    acc,
                    textMeasurer.measure(
                        item.text,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            textAlign = TextAlign.Start,
                            lineHeight = 22.sp
                        )
                    ).size.width
                )
            }
        }

        // Subtitles are measured in the 12sp style used by the subtitle text below. If no subtitle
        // has any width, the result stays 0, and together with hasSwitch that decides whether the
        // right column gets space.
        val maxSubTitleWidth = remember {
            list.fold(0) { acc, item ->
                maxOf(
                    acc,
                    textMeasurer.measure(
                        item.subTitle,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W600,
                            textAlign = TextAlign.Start,
                            lineHeight = 14.sp
                        )
                    ).size.width
                )
            }
        }

        // One switch item is enough to reserve switch width for every row.
        val hasSwitch = remember { list.any { it.switchMode != SwitchMode.None } }

        // 右侧副标题或开关所占宽度，最多 80dp，再加 12dp 间距
        val subTitleWidth = if (maxSubTitleWidth > 0 || hasSwitch) {
            // Worked example: a widest subtitle of 50dp with a switch present gives max(50, 32) =
            // 50, under the 80dp cap, plus 12 = 62dp. A 120dp subtitle is capped to 80, giving
            // 92dp. A switch with no subtitles gives 32 + 12 = 44dp.
            max(maxSubTitleWidth.toDp(), if (hasSwitch) 32.dp else 0.dp).coerceAtMost(80.dp) + 12.dp
        } else 0.dp

        // This is only an upper bound, so the menu can be narrower than the sum. Of the fixed
        // 64dp, the 8dp row padding on each side, the 8dp column padding on each side, the 20dp
        // icon and the 8dp spacer laid out below account for 60dp.
        Column(
            modifier = modifier
                .widthIn(max = maxTitleWidth.toDp() + 64.dp + subTitleWidth)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(12.dp),
                )
                .background(background, RoundedCornerShape(12.dp))
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            list.forEach { item ->
                val state = remember {
                    KimiMutableState(
                        item.switchMode
                    )
                }
                Row(
                    modifier = Modifier.clickable(state.value == SwitchMode.None) {
                        item.onClick()
                        // onClick runs before the flag is cleared, so the item action still fires
                        // even when the menu closes on the same tap.
                        if (dismissOnItemClick) {
                            popup.value = false
                        }
                    }
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Without an icon, the 8dp spacer below still comes before the title, so
                    // titles start 8dp in.
                    if (item.icon != null)
                        Icon(
                            painterResource(item.icon!!),
                            "icon",
                            modifier = Modifier
                                .size(20.dp),
                            tint = item.iconTintColor ?: KimiComposeTheme.colors.iconPrimary
                        )
                    Spacer(Modifier.width(8.dp))
                    KimiText(
                        text = item.text,
                        maxLines = 1,
                        style = TextStyle(
                            color = item.textColor ?: KimiComposeTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            textAlign = TextAlign.Start,
                            lineHeight = 22.sp
                        )
                    )
                    // The weighted spacer takes the leftover width and pushes the switch or
                    // subtitle to the end of the row.
                    Spacer(modifier = Modifier.weight(1f))

                    // A switch takes precedence: a row in a switch mode never shows its subtitle,
                    // even when it has one.
                    if (state.value != SwitchMode.None) {
                        // onCheckedChange first updates the local state so the Switch redraws with
                        // the new value, then tells the item, passing the new checked value.
                        Switch(
                            modifier = Modifier
                                .width(32.dp)
                                .height(20.dp),
                            checked = state.value == SwitchMode.On,
                            onCheckedChange = {
                                state.value = if (it) SwitchMode.On else SwitchMode.Off
                                item.onSwitchChange(it)
                            },
                            thumbSize = 20.dp
                        )
                    } else if (item.subTitle.isNotEmpty()) {
                        // The 80dp cap matches the coerceAtMost(80.dp) used for the menu width.
                        // Longer subtitles end in an ellipsis on a single line.
                        KimiText(
                            text = item.subTitle,
                            modifier = Modifier.widthIn(max = 80.dp),
                            style = TextStyle(
                                color = item.subTitleTextColor
                                    ?: KimiComposeTheme.colors.textCaption,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W600,
                                lineHeight = 14.sp
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            textAlign = TextAlign.End
                        )
                    }
                }
            }
        }
    }
}

/**
 * A list of single-line items separated by thin dividers. A selected item gets a brand colour and
 * a check icon. The content size is estimated before layout so that offsetProvider can place the
 * popup from it. Unlike the other two menus, this popup is not focusable.
 */
@Composable
fun VerticalSelectableMenu(
    modifier: Modifier = Modifier,
    smallSize: Boolean = false,
    popup: MutableState<Boolean>,
    list: List<KimiMenuItem>,
    horizontalEdgeProtectSize: Int = 0,
    background: Color = KimiComposeTheme.colors.bgContextualMenu,
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset.Zero,
    offsetProvider: ((IntSize) -> IntOffset)? = null,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    dismissOnItemClick: Boolean = true,
    onDismiss: () -> Unit = {},
) {
    if (!popup.value) return
    // With smallSize the rows have 6dp vertical padding on each side instead of 12dp.
    val itemRowHeight = (if (smallSize) 12.dp else 24.dp) + maxOf(22.sp.toPx().toDp(), 22.dp) + 0.6.dp
    // Worked example at font scale 1, not small: a row is 24 + 22 + 0.6 = 46.6dp. Three rows give
    // 139.8dp, minus 0.6 for the missing last divider, so 139.2dp in total.
    val totalHeight = (itemRowHeight * list.size) - 0.6.dp
    // Titles are measured in the row title style. With no key, the widest title is computed once
    // per opening of the menu.
    val textMeasurer = rememberTextMeasurer()
    val maxTitleWidth = remember {
        list.fold(0) { acc, item ->
            maxOf(
                acc,
                textMeasurer.measure(
                    item.text,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    )
                ).size.width
            )
        }
    }

    val defaultWidth = 160.dp
    // Worked example: a 120dp title gives 190dp, while a 60dp title gives 130dp, which is raised
    // to the 160dp floor.
    val maxWidth = max(maxTitleWidth.toDp() + 70.dp, defaultWidth)

    // This pixel size comes from the estimates above, not from measured layout. It does not
    // include the horizontal edge-protect padding that the Column adds.
    val ivContentSize = IntSize(maxWidth.toPx().toInt(), totalHeight.toPx().toInt())
    // The message prints the whole estimated size, width and height, in pixels.
    Log.d("VerticalSelectableMenu") { "totalHeight: $ivContentSize" }
    // The popup is shifted outward by the same amount the Column pads itself on each side. For
    // example, with TopStart and a size of 30, the popup moves 30px left and its 30px left padding
    // brings the drawn card back to where the offset alone would put it. Centre alignments get no
    // shift because the padding is symmetric.
    val edgeProtectOffset = when (alignment) {
        Alignment.TopStart, Alignment.CenterStart, Alignment.BottomStart -> IntOffset(
            -horizontalEdgeProtectSize,
            0
        )

        Alignment.TopEnd, Alignment.CenterEnd, Alignment.BottomEnd -> IntOffset(
            horizontalEdgeProtectSize,
            0
        )

        else -> IntOffset(0, 0)
    }
    // When offsetProvider is given, it replaces the fixed offset and receives the estimated
    // content size. Either way, the edge-protect shift is added afterwards.
    val finalOffset = offsetProvider?.let {
        it(ivContentSize) + edgeProtectOffset
    } ?: (offset + edgeProtectOffset)
    // focusable = false here, unlike the other two menus; the dismiss flags are passed through as
    // given.
    KimiPopup(
        alignment,
        finalOffset,
        properties = PopupProperties(
            focusable = false,
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        ),
        onDismiss = { popup.value = false; onDismiss() }
    ) {
        // Padding comes before the width bounds, shadow and background, so the edge-protect margin
        // lies outside the drawn card and adds no shadow.
        Column(
            modifier = modifier.padding(horizontal = horizontalEdgeProtectSize.toDp())
                .widthIn(defaultWidth, maxWidth)
                .shadow(4.dp, RoundedCornerShape(8.dp))
                .background(background, shape = RoundedCornerShape(8.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every row is clickable, including selected ones. A divider follows every row except
            // the last.
            list.forEachIndexed { index, it ->
                Row(
                    modifier = Modifier
                        .clickable {
                            // The item action runs first, and then the menu closes if
                            // dismissOnItemClick is true.
                            it.onClick()
                            if (dismissOnItemClick) {
                                popup.value = false
                            }
                        }.padding(
                            horizontal = 12.dp,
                            vertical = if (smallSize) 6.dp else 12.dp
                        )
                        .heightIn(min = 22.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A selected item uses selectedColor, falling back to the brand colour, and
                    // ignores textColor. An unselected item uses textColor, falling back to the
                    // primary text colour.
                    val selectTextColor = if (it.selected) {
                        it.selectedColor ?: KimiComposeTheme.colors.textBrand
                    } else {
                        it.textColor ?: KimiComposeTheme.colors.textPrimary
                    }
                    KimiText(
                        text = it.text, maxLines = 1, style = TextStyle(
                            color = selectTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            textAlign = TextAlign.Start,
                            lineHeight = 22.sp
                        )
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // The check icon has the same 22dp height as the title line, so it does not
                    // change the 46.6dp row estimate used for totalHeight.
                    if (it.selected) {
                        Icon(
                            painterResource(Res.drawable.icon_check),
                            "them icon",
                            modifier = Modifier
                                .size(22.dp),
                            tint = KimiComposeTheme.colors.textBrand
                        )
                    }
                }
                // Skipping the divider after the last row is what the 0.6dp subtraction in
                // totalHeight accounts for.
                if (index != list.size - 1) {
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(0.6.dp)
                            .background(KimiComposeTheme.colors.borderNormal)
                    )
                }
            }
        }
    }

}

/**
 * 长按触发的气泡
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KimiTooltipWithCustom(
    menuItems: List<KimiMenuItem>,
    tooltipState: TooltipState = rememberTooltipState(),
    isHorizontal: Boolean = true,
    enableUserInput: Boolean = true,
    topAnchorPositionY: Boolean = false,
    content: @Composable () -> Unit,
) {

    // This holds the long-press point in the box's local pixel coordinates. The position provider
    // is remembered with this value as its key, so each new long press builds a new provider.
    var longPosition by remember { KimiMutableState(Offset.Zero) }

    // TooltipState.show is a suspend function, and the gesture callback is not a coroutine, so a
    // scope tied to this composition launches it.
    val scope = rememberCoroutineScope()

    // The tooltip is shown by the long-press handler below. enableUserInput is passed to
    // TooltipBox as given.
    TooltipBox(
        positionProvider = rememberRichTooltipPositionProvider(longPosition, topAnchorPositionY),
        tooltip = {
            PlainTooltip(containerColor = Color.Transparent) {
                // isHorizontal picks between the icon-over-text row and the vertical list with
                // switches. Both paths run the item's action and then dismiss the tooltip.
                if (isHorizontal) {
                    // dismiss is called without a coroutine, after onClick has run, so the tooltip
                    // closes even if the action opens something else.
                    HorizontalContent(menuItems) { item ->
                        item.onClick()
                        tooltipState.dismiss()
                    }
                } else {
                    VerticalContent(menuItems) { item ->
                        item.onClick()
                        tooltipState.dismiss()
                    }
                }
            }
        },
        state = tooltipState,
        modifier = Modifier.pointerInput(Unit) {
            // Only long presses are handled here; a normal tap opens nothing. The offset is
            // relative to the box, and the provider adds it to the anchor's window bounds.
            detectTapGestures(onLongPress = { offset ->
                longPosition = offset
                scope.launch {
                    // The press position is stored before show is launched, so the new provider is
                    // already in place when the tooltip is positioned.
                    tooltipState.show()
                }
                Log.d("KimiTooltipWithCustom") { "longPosition: $longPosition" }
            })
        },
        enableUserInput = enableUserInput
    ) {
        // The wrapped content is the anchor whose bounds the position provider receives.
        content()
    }
}

/**
 * Draws a 68dp-high bubble with one column per item, each showing an optional icon above its text.
 */
@Composable
private fun HorizontalContent(list: List<KimiMenuItem>, itemClick: (KimiMenuItem) -> Unit) {
    Row(
        Modifier.height(68.dp).shadow(
            2.dp, shape = RoundedCornerShape(12.dp)
        ).background(KimiComposeTheme.colors.surfaceBgGray3DBubble, RoundedCornerShape(12.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The first item gets no leading gap. Every later item gets a 6dp gap, and when
        // withDivider is set, an extra 6dp spacer and a 1dp divider come before that gap. For
        // example, this gives 6 + 1 + 6 = 13dp between two items.
        list.forEachIndexed { index, menuItem ->
            if (index != 0) {
                if (menuItem.withDivider) {
                    Spacer(modifier = Modifier.width(6.dp))
                    VerticalDivider(
                        modifier = Modifier.height(42.dp),
                        thickness = 1.dp,
                        color = Color.Red
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
            }
            // The ripple and click target cover the whole padded column, so the 16dp and 12dp
            // paddings enlarge the tap area.
            Column(
                modifier = Modifier
                    .roundRippleClickable(radius = 0.dp) {
                        itemClick(menuItem)
                    }
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 12.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon uses the item text as its content description, while the other menus
                // use a fixed string.
                if (menuItem.icon != null)
                    Icon(
                        painterResource(menuItem.icon!!),
                        menuItem.text,
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                            .size(20.dp),
                        tint = menuItem.iconTintColor ?: KimiComposeTheme.colors.iconPrimary
                    )
                // This text has no maxLines limit, so a long label makes its column wider.
                KimiText(
                    menuItem.text, style = TextStyle(
                        color = menuItem.textColor ?: KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * Renders tooltip rows like VerticalPopupMenu's rows but without subtitles, and it reports clicks
 * to itemClick instead of closing anything itself.
 */
@Composable
private fun VerticalContent(list: List<KimiMenuItem>, itemClick: (KimiMenuItem) -> Unit) {
    // Titles are measured once with the row title style to cap the column width.
    val textMeasurer = rememberTextMeasurer()
    val maxTitleWidth = remember {
        list.fold(0) { acc, item ->
            maxOf(
                acc,
                textMeasurer.measure(
                    item.text,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    )
                ).size.width
            )
        }
    }
    // If any item has a switch, 42dp is added to the width cap for every row.
    val hasSwitch = remember { list.any { it.switchMode != SwitchMode.None } }

    // Worked example: a 100dp widest title with a switch gives a maximum of 100 + 64 + 42 = 206dp.
    // Without a switch it gives 164dp.
    Column(
        modifier = Modifier
            .widthIn(max = maxTitleWidth.toDp() + 64.dp + if (hasSwitch) 42.dp else 0.dp)
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(12.dp),
            )
            .background(KimiComposeTheme.colors.bgContextualMenu, RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each row remembers its switch state, seeded once from item.switchMode.
        list.forEach { item ->
            val state = remember {
                KimiMutableState(
                    item.switchMode
                )
            }
            // As in VerticalPopupMenu, switch rows are not clickable, so itemClick fires only for
            // plain rows and a switch toggle never dismisses the tooltip.
            Row(
                modifier = Modifier.clickable(state.value == SwitchMode.None) {
                    itemClick(item)
                }
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (item.icon != null)
                    Icon(
                        painterResource(item.icon!!),
                        "icon",
                        modifier = Modifier
                            .size(20.dp),
                        tint = item.iconTintColor ?: KimiComposeTheme.colors.iconPrimary
                    )
                Spacer(Modifier.width(8.dp))
                KimiText(
                    text = item.text,
                    maxLines = 1,
                    style = TextStyle(
                        color = item.textColor ?: KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    )
                )
                Spacer(modifier = Modifier.weight(1f))

                // Rows without a switch show nothing after the weighted spacer.
                if (state.value != SwitchMode.None) {
                    Switch(
                        modifier = Modifier
                            .width(32.dp)
                            .height(20.dp),
                        checked = state.value == SwitchMode.On,
                        onCheckedChange = {
                            state.value = if (it) SwitchMode.On else SwitchMode.Off
                            item.onSwitchChange(it)
                        },
                        thumbSize = 20.dp
                    )
                }
            }
        }
    }
}

/**
 * 创建一个 PopupPositionProvider
 * @param position 点击位置相对锚点的偏移
 * @param spacing Popup 和锚点(点击位置)之间的间距
 * @return PopupPositionProvider 实例
 */
@Composable
fun rememberRichTooltipPositionProvider(
    position: Offset = Offset.Zero,
    topAnchorPositionY: Boolean = false,
    spacing: Dp = 4.dp,
): PopupPositionProvider {
    // spacing is converted to whole pixels with the current density. For example, 4dp at density
    // 2.75 gives 11px.
    val tooltipAnchorSpacing = with(LocalDensity.current) { spacing.roundToPx() }

    // Only position is a remember key, so the provider keeps the spacing and topAnchorPositionY it
    // saw when it was created until the press position changes.
    return remember(position) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Worked example: anchor left 100, press x 300 and popup width 400 give 400 - 200
                // = 200, so the popup's centre sits under the press point.
                var x = anchorBounds.left + position.x.toInt()
                // 让 Popup 水平居中于点击位置
                x -= (popupContentSize.width / 2)
                // The full width is added back, so this tests whether the popup's right edge
                // passes the window width. Example: window 1080, popup 400, x 700 gives a right
                // edge at 1100, which overflows.
                if (x + popupContentSize.width > windowSize.width) {
                    // The fallback aligns the popup's right edge with the window's. If that would
                    // go off the left side, it centres the popup on the whole anchor instead, and
                    // the result can still be negative when the popup is wider than the anchor.
                    x = windowSize.width - popupContentSize.width
                    if (x < 0) {
                        x = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
                    }
                }

                // When set, y ignores the press point and places the popup above the whole anchor.
                if (topAnchorPositionY) {
                    // Worked example: anchor top 500, popup height 200 and spacing 11 give 289. A
                    // value below 0 means there is no room above, and the popup moves to just
                    // below the anchor.
                    var y = anchorBounds.top - popupContentSize.height - tooltipAnchorSpacing
                    if (y < 0) {
                        y = anchorBounds.bottom + tooltipAnchorSpacing
                    }
                    return IntOffset(x, y)
                } else {
                    // 计算 y 坐标，使其位于点击位置上方
                    // 如果空间不足（上方没位置），则将其置于锚点下方
                    var y = anchorBounds.top + position.y.toInt()
                    // Worked example: anchor top 300, press y 50, popup height 200 and spacing 11
                    // give 350 - 211 = 139, so the popup's bottom edge sits 11px above the press
                    // point.
                    y -= (popupContentSize.height + tooltipAnchorSpacing)

                    // Only the top edge is checked. The fallback puts the popup below the whole
                    // anchor, not below the press point.
                    if (y < 0) {
                        y = anchorBounds.bottom + tooltipAnchorSpacing
                    }

                    return IntOffset(x, y)
                }
            }
        }
    }
}

/**
 * Centres the popup on the anchor's centre shifted by the press x, and always places it above the
 * anchor unless there is no room. y ignores position.y.
 */
@Composable
fun rememberRichTooltipPositionProvider2(
    position: Offset = Offset.Zero,
    topAnchorPositionY: Boolean = false,
    spacing: Dp = 4.dp,
): PopupPositionProvider {
    // The spacing in pixels is fixed when the provider is created, because only position is a
    // remember key.
    val tooltipAnchorSpacing = with(LocalDensity.current) { spacing.roundToPx() }

    return remember(position) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // 计算 x 坐标，使 Popup 中心对齐锚点中心再偏移 click 的 x
                var x =
                    anchorBounds.left + position.x.toInt() - popupContentSize.width / 2 + anchorBounds.width / 2
                // Unlike the check above, this compares the popup's centre with the window width,
                // not its right edge.
                if (x + popupContentSize.width / 2 > windowSize.width) {
                    // The fallback centres the popup on the anchor's right edge. For example,
                    // anchor right 1000 and popup width 300 give x = 850.
                    x = anchorBounds.right - (popupContentSize.width / 2)
                    if (x < 0) {
                        x = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
                    }
                }

                // Worked example: anchor top 400, popup height 120 and spacing 11 give 269. A
                // negative value switches the popup to just below the anchor.
                var y = anchorBounds.top - popupContentSize.height - tooltipAnchorSpacing
                if (y < 0) {
                    y = anchorBounds.bottom + tooltipAnchorSpacing
                }
                return IntOffset(x, y)

            }
        }
    }
}
