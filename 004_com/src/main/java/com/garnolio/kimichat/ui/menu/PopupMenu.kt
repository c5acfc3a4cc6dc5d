/*
 * Shows menus built from KimiMenuItem lists as Compose popups and tooltip content. Each popup menu
 * composes only while a caller-owned MutableState<Boolean> is true, and it hides itself by writing
 * false to that state on a dismiss request or an item tap. After that it forwards the tap to the
 * item's onClick. The content composables size their width from measured label text, and rows that
 * carry a switch keep their switch position in remembered local state. The two position providers
 * place a tooltip above or below its anchor, using window bounds to pick a side, and the tooltip
 * wrapper picks horizontal or vertical content.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.noRippleClickable
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.Switch
import com.garnolio.kimichat.ui.toDp
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import com.garnolio.kimichat.ui.components.KimiTipsContent
import androidx.compose.ui.text.style.TextOverflow
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState

/**
 * Horizontal kimi popup menu
 * @param popup State(Boolean) of menu's visibility
 * @param menuItems List<KimiMenuItem>
 * @param alignment Alignment, the popup's alignment
 * @param offset IntOffset, the menu's offset, default is IntOffset(UIUtils2.dpToPx(88.dp).toInt(), 0)
 * @param dismissOnBackPress Boolean, if dismiss the popup menu on the back button pressed
 * @param dismissOnClickOutside Boolean, if dismiss the popup menu on the clicked outside
 * @param dismissOnItemClick Boolean, if dismiss the popup menu on an item click
 * @param hasCaret Boolean, if menu has caret, true means has caret view
 * @param iconTintColor: Color, specifies the color to be applied to the menu item's icon.
 * @param background Color, the menu items' background
 */
@Composable
fun HorizontalPopupMenu(
    popup: MutableState<Boolean>,
    menuItems: List<KimiMenuItem>,
    alignment: Alignment? = Alignment.TopCenter,
    offset: IntOffset = IntOffset(UIUtils2.dpToPx(88.dp).toInt(), 0),
    dismissOnBackPress : Boolean = true,
    dismissOnClickOutside : Boolean = true,
    dismissOnItemClick: Boolean = true,
    hasCaret: Boolean = true,
    iconTintColor: Color = KimiComposeTheme.colors.iconPrimary,
    background: Color = KimiComposeTheme.colors.bgGpSecondary90
) {
    // The popup and all its rows are built only while the flag is true, so writing false to popup
    // removes the whole menu from composition on the next recomposition.
    if (popup.value) {
        // A null alignment falls back to TopCenter, and the popup is focusable so the back-press
        // and outside-tap dismiss flags can take effect.
        KimiPopup(
            alignment = alignment ?: Alignment.TopCenter,
            offset=offset,
            properties =PopupProperties(
                focusable = true,
                dismissOnBackPress=dismissOnBackPress,
                dismissOnClickOutside=dismissOnClickOutside
            ),
            onDismissRequest = remember(popup) {
                {
                    // A dismiss request (back press or outside tap) always closes the menu;
                    // dismissOnItemClick gates only the item tap below.
                    popup.value = false
                }
            }
        ) {
            Box (modifier = Modifier) {
                // The row lays out the leading caret, the item column and the trailing caret side
                // by side, each centred on the vertical axis.
                Row (
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    if(hasCaret){
                        // The caret is filled with the theme's iconPrimary colour, not with the
                        // background argument used for the rows.
                        MenuCaret(color = KimiComposeTheme.colors.iconPrimary)
                    }
                    // The border is drawn before the clip at the same 12.dp radius. The negative
                    // spacing overlaps neighbouring rows by 2.dp, so three 42.dp rows take 3 * 42
                    // - 2 * 2 = 122.dp.
                    Column(
                        modifier = Modifier
                            .width(193.dp)
                            .border(width = 0.5.dp,
                                color = KimiComposeTheme.colors.borderNormal, shape = RoundedCornerShape(12.dp))
                            .clip(RoundedCornerShape(12.dp)),
                        verticalArrangement = Arrangement.spacedBy((-2).dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Items become rows in list order. An empty list leaves only the bordered,
                        // empty column.
                        menuItems.forEach {
                            Row (
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(42.dp)
                                    .background(background)
                                    .noRippleClickable {
                                        // The flag is cleared before the item's onClick runs. A
                                        // handler that sets popup.value back to true therefore
                                        // keeps the menu open, because its write comes last.
                                        if (dismissOnItemClick) {
                                            popup.value = false
                                        }
                                        it.onClick()
                                    }
                                    .padding(horizontal = 12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement =Arrangement.Start
                            ) {

                                // An item without an icon shows its text alone.
                                it.icon?.let { icon ->
                                    Image(
                                        painter = painterResource(icon),
                                        contentDescription = "",
                                        modifier = Modifier.size(24.dp),
                                        colorFilter = ColorFilter.tint(it.iconTintColor ?: iconTintColor),
                                    )
                                    // The 12.dp gap is only added after an icon, so text-only rows
                                    // start right at the 12.dp row padding.
                                    Spacer(Modifier.width(12.dp))
                                }
                                // A per-item textColor wins over the theme's textPrimary.
                                Text(
                                    text = it.text,
                                    color = it.textColor ?: KimiComposeTheme.colors.textPrimary,
                                    style = KimiComposeTheme.typography.uiB1,
                                    fontWeight = FontWeight.W400,
                                )
                            }

                        }
                    }
                    if(hasCaret){
                        // Rotating by 180 degrees turns the upward triangle so it points down.
                        // Because the triangle is symmetric about its vertical centre line, the
                        // horizontal mirror leaves its outline unchanged.
                        MenuCaret(
                            color = KimiComposeTheme.colors.iconPrimary,
                            modifier = Modifier.rotate(180f).scale(scaleX = -1f, scaleY = 1f)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Vertical kimi popup menu
 * @param modifier Modifier
 * @param background Color
 * @param alignment Alignment?
 * @param offset IntOffset
 * @param dismissOnBackPress Boolean
 * @param dismissOnClickOutside Boolean
 * @param dismissOnItemClick Boolean
 * @param onDismissRequest Function
 * @param popup MutableState<Boolean>
 * @param list List<KimiMenuItem> list of menu items
 */
@Composable
fun VerticalPopupMenu(
    modifier: Modifier = Modifier,
    background: Color = KimiComposeTheme.colors.bgContextualMenu,
    alignment: Alignment? = Alignment.TopStart,
    offset: IntOffset = IntOffset(UIUtils2.dpToPx(24.dp).toInt(), UIUtils2.dpToPx(36.dp).toInt()),
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    dismissOnItemClick: Boolean = true,
    onDismissRequest: () -> Unit = { },
    popup: MutableState<Boolean>,
    list: List<KimiMenuItem>,
) {

    // As in the horizontal menu, nothing is composed unless the flag is true.
    if (popup.value) {
        KimiPopup(
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress=dismissOnBackPress,
                dismissOnClickOutside=dismissOnClickOutside
            ),
            alignment = alignment ?: Alignment.TopStart,
            offset=offset,
            onDismissRequest = remember(popup, onDismissRequest) {
                {
                    // The flag is cleared before the caller's callback. The lambda is remembered
                    // with popup and onDismissRequest as keys, so a new callback from the caller
                    // replaces the old one.
                    popup.value = false
                    onDismissRequest()
                }
            }
        ) {
            // The caller's modifier is applied first, so its size or padding comes before the
            // fixed 199.dp width, the border and the clip.
            Column(
                modifier = modifier
                    .width(199.dp)
                    .border(
                        width = 0.5.dp,
                        color = KimiComposeTheme.colors.borderNormal,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .clip(RoundedCornerShape(12.dp)),
                verticalArrangement = Arrangement.spacedBy((-2).dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                list.forEach {
                    Row (
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(42.dp)
                            .background(background)
                            .noRippleClickable {
                                // As in the horizontal menu, the flag gates the item tap, while
                                // a dismiss request always closes the popup and then calls
                                // onDismissRequest.
                                if(dismissOnItemClick) {
                                    // An item tap only clears the flag. It does not call
                                    // onDismissRequest, so that callback fires only for back
                                    // presses or outside taps.
                                    popup.value = false
                                }
                                // onClick runs after the optional close, so it sees popup already
                                // false when dismissOnItemClick is true.
                                it.onClick()
                            }
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The icon is tinted with the item's textColor, not its iconTintColor, so
                        // the icon and the label always share one colour.
                        it.icon?.let { icon ->
                            Image(
                                painter = painterResource(icon),
                                contentDescription = "",
                                modifier = Modifier.size(24.dp),
                                colorFilter = ColorFilter.tint(it.textColor ?: KimiComposeTheme.colors.textPrimary),
                            )
                            // The gap is added only with an icon, matching the horizontal menu's
                            // rule.
                            Spacer(Modifier.width(12.dp))
                        }
                        Text(
                            text = it.text,
                            color = it.textColor ?: KimiComposeTheme.colors.textPrimary,
                            style = KimiComposeTheme.typography.uiB1,
                            fontWeight = FontWeight.W400,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The small arrow beside the menu: a 12 x 6 dp triangle pointing up, filled with [color].
 */
@Composable
private fun MenuCaret(color: Color, modifier: Modifier = Modifier) {
    // The canvas is fixed at 12 x 6 dp whatever size the caller's modifier asks for first, because
    // this size call comes last in the chain.
    Canvas(modifier = modifier.size(width = 12.dp, height = 6.dp)) {
        // The path runs from the bottom-left corner to the top-centre apex, then to the
        // bottom-right corner, and close() joins it back. At 24 x 12 px the points are (0,12),
        // (12,0) and (24,12).
        val path = Path().apply {
            moveTo(0f, size.height)
            lineTo(size.width / 2f, 0f)
            lineTo(size.width, size.height)
            close()
        }
        drawPath(path, color)
    }
}

// The vertical list of menu rows, each with an optional icon, a label,
// and a switch when the item has one.
@Composable
internal fun VerticalContent(menuItems: List<KimiMenuItem>, itemClick: (KimiMenuItem) -> Unit) {
    // The measurer lays out each label with the same style the rows use, so the measured widths
    // match what is drawn.
    val textMeasurer = rememberTextMeasurer()
    // Widest label in pixels, used to size the menu.
    val maxTextWidth = remember {
        // maxOfOrNull yields null for an empty list, and the elvis turns that into 0. The remember
        // has no keys, so the width is measured once, and a later, different list keeps the first
        // width.
        menuItems.maxOfOrNull {
            textMeasurer.measure(
                it.text,
                TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Start
                )
            ).size.width
        } ?: 0
    }
    // This is also remembered once. It adds room for the switch to the width cap when any item
    // starts with a switch mode other than None.
    val hasSwitch = remember { menuItems.any { it.switchMode != SwitchMode.None } }
    // The maximum width is the widest label plus 64.dp, plus another 42.dp when a switch exists.
    // For a 50.dp label with a switch, the cap is 50 + 64 + 42 = 156.dp.
    Column(
        modifier = Modifier
            .widthIn(max = maxTextWidth.toDp() + 32.dp * 2 + if (hasSwitch) 32.dp + 10.dp else 0.dp)
            .shadow(4.dp, RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.bgContextualMenu, RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        menuItems.forEach {
            // Each row keeps its own switch mode, seeded from the item on first composition. It is
            // remembered by position without a key, so it is not reseeded if the item at that
            // position changes.
            val switchValue = remember { KimiMutableState(it.switchMode) }
            // A row with a switch is not clickable as a whole. Only the switch reacts, and
            // itemClick is never called for it.
            val canEnableClicked = switchValue.value == SwitchMode.None

            // The click lambda is rebuilt only when itemClick or the item changes, so the
            // clickable modifier gets a stable lambda between recompositions.
            val onClick = remember(itemClick, it) {
                {
                    itemClick(it)
                }
            }
            Row(
                modifier = Modifier
                    .clickable(enabled = canEnableClicked, onClick = onClick)
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon is copied to a local val so the null check smart-casts it for
                // painterResource.
                val iconResource = it.icon
                if (iconResource != null) {
                    Icon(
                        painter = painterResource(iconResource),
                        contentDescription = "icon",
                        modifier = Modifier.size(20.dp),
                        tint = it.iconTintColor ?: KimiComposeTheme.colors.iconPrimary,
                    )
                }

                // The 8.dp spacer comes after the icon check, so labels are indented by 8.dp even
                // when a row has no icon.
                Spacer(Modifier.width(8.dp))
                KimiText(
                    it.text,
                    maxLines = 1,
                    style = TextStyle(
                        color = it.textColor ?: KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    )
                )
                // The weighted spacer takes the rest of the row and pushes the switch to the end
                // edge.
                Spacer(Modifier.weight(1f))
                // The branch reads the local state rather than the item, so a row that started
                // with a switch always keeps one, since toggling only moves between On and Off.
                if (switchValue.value != SwitchMode.None) {
                    // The toggle lambda is remembered per item. It maps true to On and false to
                    // Off before handing the raw Boolean to the item.
                    val value: (Boolean) -> Unit = remember(it) {
                        { v: Boolean ->
                            val switchMode = if (v) SwitchMode.On else SwitchMode.Off
                            // Local state is updated before the item's callback is invoked, so the
                            // switch moves at once.
                            switchValue.value = switchMode
                            it.onSwitchChange(v)
                        }
                    }
                    // The switch is checked only in On. Off shows unchecked.
                    Switch(
                        modifier = Modifier.width(32.dp).height(20.dp),
                        checked = switchValue.value == SwitchMode.On,
                        onCheckedChange = value,
                        switchHeight = 20.dp
                    )
                }
            }
        }
    }
}

// Each one remembers a PopupPositionProvider that places a rich tooltip
// beside its anchor, using the given offset and spacing.
@Composable
fun rememberRichTooltipPositionProvider(
    position: Offset = Offset.Zero,
    topAnchorPositionY: Boolean = false,
    spacingBetweenTooltipAndAnchor: Dp = 4.dp
): PopupPositionProvider {
    // The density is read from composition so the spacing can be turned into whole pixels for the
    // Int-based bounds below.
    val density = LocalDensity.current
    // For example, 4.dp at density 2.5 rounds to 10 px.
    val tooltipAnchorSpacing = with(density) { spacingBetweenTooltipAndAnchor.roundToPx() }
    // The provider object is rebuilt only when position changes. Anchor, window and popup sizes
    // arrive on every calculatePosition call, so they are never cached.
    return remember(position) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // The popup is first centred on the anchor's left edge shifted by position.x. For
                // an anchor left of 100, a position.x of 40 and a popup 200 px wide, x = 100 + 40
                // - 100 = 40.
                var x = anchorBounds.left + position.x.toInt() - popupContentSize.width / 2
                // The test compares the popup's centre line to the window width. When it is past
                // the edge, the popup is centred on the anchor's right edge instead. If that would
                // start left of 0, the popup is centred on the anchor's own centre.
                if (x + popupContentSize.width / 2 > windowSize.width) {
                    x = anchorBounds.right - popupContentSize.width / 2
                    if (x < 0) {
                        // For example, an anchor from 0 to 60 with a popup 200 px wide gives x = 0
                        // + (60 - 200) / 2 = -70, so the popup can still start left of the window.
                        x = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
                    }
                }
                // In this mode, position.y is ignored, and the popup sits a spacing above the
                // anchor's top.
                if (topAnchorPositionY) {
                    var y = anchorBounds.top - popupContentSize.height - tooltipAnchorSpacing
                    // When there is no room above, the popup flips below. An anchor top of 50, a
                    // popup height of 80 and a spacing of 4 give y = 50 - 80 - 4 = -34, so y
                    // becomes the anchor's bottom plus 4.
                    if (y < 0) {
                        y = anchorBounds.bottom + tooltipAnchorSpacing
                    }
                    return IntOffset(x, y)
                }
                // Otherwise, position.y moves the reference line down from the anchor's top before
                // the popup height and spacing are taken off. It falls back below the anchor in
                // the same way when the result is negative.
                var y =
                    anchorBounds.top + position.y.toInt() - popupContentSize.height - tooltipAnchorSpacing
                if (y < 0) {
                    y = anchorBounds.bottom + tooltipAnchorSpacing
                }
                return IntOffset(x, y)
            }
        }
    }
}

/**
 * Builds a provider like the one above, except that x is measured from the anchor's horizontal
 * midpoint plus position.x, and y always uses the anchor's top. position.y is not read here.
 */
@Composable
fun rememberRichTooltipPositionProvider2(
    position: Offset = Offset.Zero,
    topAnchorPositionY: Boolean = false,
    spacingBetweenTooltipAndAnchor: Dp = 4.dp
): PopupPositionProvider {
    val density = LocalDensity.current
    val tooltipAnchorSpacing = with(density) { spacingBetweenTooltipAndAnchor.roundToPx() }
    return remember(position) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Adding half the anchor width centres the popup on the anchor's middle. For an
                // anchor from 100 to 160, a position.x of 0 and a popup 200 px wide, x = 100 - 100
                // + 30 = 30, which centres the popup at 130.
                var x = anchorBounds.left + position.x.toInt() - popupContentSize.width / 2 + anchorBounds.width/2
                // The overflow fallbacks match the first provider: first the right edge of the
                // anchor, then centring on the anchor if x would be negative.
                if (x + popupContentSize.width / 2 > windowSize.width) {
                    x = anchorBounds.right - popupContentSize.width / 2
                    if (x < 0) {
                        x = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
                    }
                }
                // The popup goes a spacing above the anchor's top. It moves below the anchor's
                // bottom only when that would be negative.
                var y =
                    anchorBounds.top - popupContentSize.height - tooltipAnchorSpacing
                if (y < 0) {
                    y = anchorBounds.bottom + tooltipAnchorSpacing
                }
                return IntOffset(x, y)
            }
        }
    }
}

/**
 * Lays the items out as icon-over-label columns in one horizontal row inside KimiTipsContent, with
 * optional dimming of the whole popup area. Any item tap always closes the menu.
 */
@Composable
fun HorizontalPopupMenu(
    show: MutableState<Boolean>,
    items: List<KimiMenuItem>,
    contentAlignment: Alignment = Alignment.BottomStart,
    background: Color = KimiComposeTheme.colors.bgGpSecondary90,
    isAnimate: Boolean = true,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    isDim: Boolean = false,
    iconTintColor: Color = KimiComposeTheme.colors.labelsSecondary,
    dimColor: Color = KimiComposeTheme.colors.maskBgDark,
) {
    // The flag gates composition here too, and both dismiss requests and item taps write false to
    // it.
    if (show.value) {
        // The dismiss lambda is created inline without remember, so a new instance is passed on
        // each recomposition.
        KimiPopup(
            alignment = contentAlignment,
            onDismissRequest = { show.value = false },
            properties = PopupProperties(dismissOnBackPress = dismissOnBackPress, dismissOnClickOutside = dismissOnClickOutside, focusable = true),
        ) {
          // With isDim the popup covers the window with dimColor and the menu sits on it at
          // contentAlignment.
          Box(
              modifier = if (isDim) Modifier.fillMaxSize().background(dimColor) else Modifier,
              contentAlignment = contentAlignment,
          ) {
            KimiTipsContent(Modifier, 12.dp, false, isAnimate, background) {
                // The row has a minimum height of 68.dp and draws its own rounded background, with
                // 16.dp side padding and 12.dp top and bottom padding.
                Row(
                    modifier = Modifier
                        .heightIn(min = 68.dp)
                        .background(background, RoundedCornerShape(12.dp))
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first item gets no leading gap. Each later item gets a 24.dp gap before
                    // it. A later item with withDivider also gets a 24.dp gap and a 1.dp line
                    // first, for 24 + 1 + 24 = 49.dp in total. A withDivider flag on the first
                    // item has no effect.
                    items.forEachIndexed { index, item ->
                        if (index != 0) {
                            if (item.withDivider) {
                                Spacer(modifier = Modifier.width(24.dp).height(40.dp))
                                // The divider uses a fixed colour from this code rather than one
                                // from the theme, so it does not follow theme changes.
                                Spacer(modifier = Modifier.width(1.dp).height(42.dp).background(
                                    Color(0xFF8C8C8C).copy(alpha = 0.2f)
                                ))
                            }
                            Spacer(modifier = Modifier.width(24.dp).height(40.dp))
                        }
                        // There is no dismiss flag in this variant. The menu is closed before the
                        // item's onClick runs, so a handler that sets show back to true reopens
                        // it.
                        Column(
                            modifier = Modifier.noRippleClickable { show.value = false; item.onClick() },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // 绘制图标
                            if (item.icon != null) {
                                // The item's text is used as the icon's content description, and a
                                // per-item tint wins over iconTintColor.
                                Icon(
                                    painter = painterResource(item.icon),
                                    contentDescription = item.text,
                                    modifier = Modifier.padding(bottom = 4.dp).size(24.dp),
                                    tint = item.iconTintColor ?: iconTintColor
                                )
                            }
                            // 绘制文本标签
                            KimiText(
                                text = item.text,
                                style = TextStyle(
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp,
                                    fontWeight = FontWeight(400),
                                    color = item.textColor ?: KimiComposeTheme.colors.labelsPrimary
                                )
                            )
                        }
                    }
                }
            }
          }
        }
    }
}

/**
 * Stores the new switch position before calling the item's callback, the same order the inline
 * switch lambdas in this file use.
 */
private fun updateSwitchMode(state: KimiMutableState<SwitchMode>, item: KimiMenuItem, isChecked: Boolean): Unit {
    state.value = if (isChecked) SwitchMode.On else SwitchMode.Off
    item.onSwitchChange(isChecked)
}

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
    // A single measurer serves both the title pass and the subtitle pass below.
    val measurer = rememberTextMeasurer()
    // The fold starts at 0, so an empty list gives 0. Without keys, the widest title is measured
    // once and kept for this composable's lifetime.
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
    // The subtitles are measured with the same 12.sp style the subtitle text uses below.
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
    // This is remembered once, like the widths. It reserves switch room if any item starts with a
    // switch.
    val hasSwitcher = remember {items.any{ it.switchMode != SwitchMode.None } }
    // The subtitle column is the larger of the widest subtitle and 32.dp when a switch exists,
    // capped at 80.dp, plus a 12.dp gap. A 100.dp subtitle gives 80 + 12 = 92.dp. A 20.dp subtitle
    // with a switch gives 32 + 12 = 44.dp.
    val subTitleMaxWidth =
        if (maxSubTitleSize > 0 || hasSwitcher) {
            maxOf(
                maxSubTitleSize.toDp(),
                if (hasSwitcher) 32.dp else 0.dp
            ).coerceAtMost(80.dp) + 12.dp // padding between title and subtitle
        } else {
            // With no subtitles and no switches, no extra width is reserved.
            0.dp
        }
    // 64.dp is added to the widest title in every case.
    val maxContentWidth = maxTitleSize.toDp() + 64.dp
    // The column's maximum width is the title part plus the subtitle part. A 100.dp title with a
    // 92.dp subtitle column allows 164 + 92 = 256.dp.
    Column(
        modifier = modifier
            .widthIn(max = maxContentWidth + subTitleMaxWidth)
            .shadow(elevation = 4.dp, shape = RoundedCornerShape(12.dp))
            .background(color = color, shape = RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each item gets one row in list order.
        items.forEach { item ->
            val selectState = remember { KimiMutableState(item.switchMode) }
            // Unlike the public popup menus, this runs the item's onClick first and closes
            // afterwards. With dismissOnClick set, the close therefore wins over any reopen done
            // inside onClick.
            val onItemClick = remember(item, dismissOnClick, expanded) {
                {
                    item.onClick()
                    if (dismissOnClick) {
                        expanded.value = false
                    }
                }
            }
            // As in VerticalContent, a row that holds a switch is not clickable as a whole.
            Row(
                Modifier
                    .clickable(enabled = selectState.value == SwitchMode.None, onClick = onItemClick)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A missing icon just drops the icon. The 8.dp spacer below still indents the
                // title.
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
                Spacer(Modifier.weight(1f))
                // A switch takes precedence. A row with a switch never shows its subtitle, even
                // when the subtitle is non-empty.
                if (selectState.value != SwitchMode.None) {
                    Switch(
                        modifier = Modifier.width(32.dp).height(20.dp),
                        checked = selectState.value == SwitchMode.On,
                        onCheckedChange = remember(item) {
                            {
                                // The local state flips before the item is told, so the switch
                                // moves even if the callback does nothing.
                                selectState.value = if(it) SwitchMode.On else SwitchMode.Off
                                item.onSwitchChange(it)
                            }
                        },
                        switchHeight = 20.dp,
                    )
                } else if (item.subTitle.isNotEmpty()) {
                    // The subtitle is capped at 80.dp, the same cap used in the width sum. It is
                    // right-aligned and cut with an ellipsis on one line.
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

/**
 * Draws a single-choice style list. Selected items take a brand colour and a trailing check icon,
 * and thin dividers separate the rows. Every row is clickable, whatever its selected state.
 */
@Composable
internal fun VerticalSelectableMenuContent(
    modifier: Modifier,
    horizontalPadding: Int,
    minWidth: Dp,
    maxWidth: Dp,
    backgroundColor: Color,
    items: List<KimiMenuItem>,
    dismissOnClick: Boolean,
    expandedState: MutableState<Boolean>,
    compact: Boolean
) {
    // The horizontal padding is applied before the width limits, the shadow and the background. It
    // lies outside the card as transparent margin, and it counts toward minWidth and maxWidth.
    Column(
        modifier = modifier
            .padding(
                horizontal = horizontalPadding.toDp(),
                vertical = 0.dp
            )
            .widthIn(min = minWidth, max = maxWidth)
            .shadow(4.dp, shape = RoundedCornerShape(8.dp))
            .background(backgroundColor, shape = RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The index is used only to skip the divider after the last item.
        items.forEachIndexed { index, item ->
            val onClick: () -> Unit = remember(item, dismissOnClick, expandedState) {
                {
                    item.onClick()
                    if (dismissOnClick) {
                        expandedState.value = false
                    }
                }
            }
            // compact lowers the vertical padding from 12.dp to 6.dp. With the 22.dp minimum
            // content height, a row is at least 46.dp tall, or 34.dp when compact.
            Row(
                modifier = Modifier
                    .clickable(onClick = onClick)
                    .padding(
                        horizontal = 12.dp,
                        vertical = 12.dp.takeIf { !compact } ?: 6.dp,
                    )
                    .heightIn(min = 22.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // For a selected item, selectedColor wins and then the theme's textBrand.
                // Otherwise, textColor wins and then textPrimary.
                val textColor = if (item.selected) {
                    item.selectedColor ?: KimiComposeTheme.colors.textBrand
                } else {
                    item.textColor ?: KimiComposeTheme.colors.textPrimary
                }
                KimiText(
                    text = item.text,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                        color = textColor,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Start
                    )
                )
                // The weighted spacer pushes the check icon to the end edge.
                Spacer(modifier = Modifier.weight(1f))
                // The check icon is always tinted textBrand, even when the item sets its own
                // selectedColor.
                if (item.selected) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_check),
                        contentDescription = "them icon",
                        modifier = Modifier.size(22.dp),
                        tint = KimiComposeTheme.colors.textBrand
                    )
                }
            }
            // Thin divider between items, none after the last one
            if (index != items.size - 1) {
                // A 0.6.dp full-width line is drawn, so three items get two dividers.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.6f.dp)
                        .background(KimiComposeTheme.colors.borderNormal),
                )
            }
        }
    }
}

/**
 * Puts caller content inside a Material 3 TooltipBox whose tooltip is this list of menu items,
 * laid out in a row or a column. Every item tap dismisses the tooltip state before the item's
 * onClick runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KimiTooltipWithCustom(
    list: List<KimiMenuItem>,
    state: TooltipState,
    horizontal: Boolean,
    focusable: Boolean,
    enableUserInput: Boolean,
    content: @Composable () -> Unit
) {
    // This uses Material's plain tooltip position provider, not either of the rich providers
    // defined above.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {
            // Transparent container so the menu items draw their own background
            PlainTooltip(containerColor = Color.Transparent) {
                // horizontal picks HorizontalContent. Otherwise, the measured vertical list in
                // VerticalContent is used.
                if (horizontal) {
                    HorizontalContent(list) {
                        // The tooltip is dismissed first, so onClick runs with the tooltip already
                        // told to hide.
                        state.dismiss()
                        it.onClick()
                    }
                } else {
                    VerticalContent(list) {
                        state.dismiss()
                        it.onClick()
                    }
                }
            }
        },
        state = state,
        focusable = focusable,
        enableUserInput = enableUserInput
    ) {
        // The caller's content is the anchor the tooltip is placed against.
        content()
    }
}
