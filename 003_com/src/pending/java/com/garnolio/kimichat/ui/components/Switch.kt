/*
 * Wraps the Material3 switch and builds a segmented tab bar driven by a pager. The switch derives
 * its whole color set from two base colors, passes 0.2 to `next` for every disabled variant,
 * scales itself to a target height and can show a spinner or icon in the thumb. The tab bar
 * measures each title, pads it into a fixed tab width, and moves a background slider across those
 * widths. The slider's width and offset follow the pager's current page and its offset fraction.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.theme.lightHolderSurface
import com.garnolio.kimichat.theme.next
import com.garnolio.kimichat.theme.success
import com.garnolio.kimichat.theme.surface04
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
internal fun Switch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    disabled: Boolean = false,
    loading: Boolean = false,
    checkedColor: Color = success,
    uncheckedColor: Color = if (KimiThemeManager.isDarkTheme()) surface04 else lightHolderSurface,
    iconId: DrawableResource? = null,
    height: Dp = 24.dp,
    thumbContent: @Composable (() -> Unit)? = null
) {
    // Enabled thumbs stay white, and each disabled entry is the matching enabled color passed
    // through next(0.2).
    val defaultColors = SwitchDefaults.colors(
        checkedThumbColor = Color.White,
        checkedTrackColor = checkedColor,
        checkedBorderColor = checkedColor,
        checkedIconColor = checkedColor,
        uncheckedThumbColor = Color.White,
        uncheckedTrackColor = uncheckedColor,
        uncheckedBorderColor = uncheckedColor,
        uncheckedIconColor = uncheckedColor,
        disabledCheckedThumbColor = Color.White.next(0.2),
        disabledCheckedTrackColor = checkedColor.next(0.2),
        disabledCheckedBorderColor = checkedColor.next(0.2),
        disabledCheckedIconColor = checkedColor.next(0.2),
        disabledUncheckedThumbColor = Color.White.next(0.2),
        disabledUncheckedTrackColor = uncheckedColor.next(0.2),
        disabledUncheckedBorderColor = uncheckedColor.next(0.2),
        disabledUncheckedIconColor = uncheckedColor.next(0.2)
    )
    // 加载态-指示器颜色、
    val indicatorColor = remember(checked, disabled, checkedColor, uncheckedColor) {
        // The spinner or icon takes the color of the track in the current state, so it blends with
        // the track.
        val baseColor = if (checked) checkedColor else uncheckedColor
        if (disabled) baseColor.next(0.2) else baseColor
    }
    // 统一设置高度
    val scale = remember(height) { height.value / 32 }
    // The scale is height over the Material3 track height of 32dp, so the default 24.dp gives
    // 0.75. The switch is disabled both when disabled is set and while loading.
    androidx.compose.material3.Switch(
        checked = checked,
        modifier = modifier
            .scale(scale)
            .height(height),
        onCheckedChange = onCheckedChange,
        thumbContent = thumbContent ?: {
            // An icon takes priority over the spinner, so a switch with an icon shows no spinner
            // while loading.
            if (loading && iconId == null) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(5.dp),
                    color = indicatorColor,
                    strokeWidth = 1.5.dp,
                    strokeCap = StrokeCap.Round,
                )
            }
            // 图标
            iconId?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.padding(5.dp),
                    tint = indicatorColor
                )
            }
        },
        enabled = !disabled && !loading,
        colors = defaultColors,
    )
}


/**
 * By default onClick just runs block(index), which scrolls the pager. A caller can replace it to
 * skip the scroll or scroll to another index.
 */
@Composable
internal fun PagerSwitchTab(modifier: Modifier = Modifier, pagerState: PagerState, onClick: (Int, (Int) -> Unit) -> Unit = { index, block ->
    block(index)
}, titleList: List<String>, style: PagerSwitchStyle) {
    val scope = rememberCoroutineScope()
    // Titles are measured in Medium weight, the weight used for the selected tab, so every tab is
    // wide enough for its selected form.
    val textWidths: List<Int> = measuredTextWidth(titleList, style.itemStyle.textStyle.copy(fontWeight = FontWeight.Medium))
    val itemPadding: Float = toPx(style.itemStyle.padding.calculateLeftPadding(LayoutDirection.Ltr))
    // Each tab is its text width plus the left padding on both sides: 60px of text with 12px
    // padding gives 84px.
    val widths: List<Float> = remember(textWidths) { textWidths.map { it + 2 * itemPadding } }
    // The slider has zero size until the effect below runs for the first time.
    var sliderWidth: Float by remember { mutableFloatStateOf(0f) }
    var sliderOffset: Float by remember { mutableFloatStateOf(0f) }
    val spacePadding: Float = toPx(style.containerStyle.itemPadding)
    // 计算滑块的宽度和偏移量
    LaunchedEffect(pagerState.currentPageOffsetFraction, pagerState.currentPage) {
        val pageOffSet: Float = pagerState.currentPageOffsetFraction
        val currentPage: Int = pagerState.currentPage
        // When settled, the offset is the sum of the earlier tab widths plus one gap per earlier
        // tab. With widths [84, 100, 70], an 8px gap and page 2, that is 184 + 16 = 200.
        val currentPageWidth: Float = widths[currentPage]
        if (pageOffSet == 0F) {
            // 当滑动到某页完全停下时
            sliderWidth = currentPageWidth
            sliderOffset = widths.subList(0, currentPage).sum() + spacePadding * currentPage
        } else if (pageOffSet > 0F) {
            // 右滑：offset从0渐变到1
            val progress = pageOffSet
            // While dragging toward the next page, width and offset blend linearly. At page 0 with
            // fraction 0.5, the width is 42 + 50 = 92 and the offset is (8 + 84) * 0.5 = 46.
            sliderWidth = currentPageWidth * (1 - progress) + widths[currentPage + 1] * progress
            sliderOffset = widths.subList(0, currentPage).sum() + (spacePadding + currentPageWidth) * progress + spacePadding * currentPage
        } else {
            // 左滑：offset从0渐变到-1
            val progress = -pageOffSet
            // The width blends with the previous tab, weighted by the drag progress.
            sliderWidth = currentPageWidth * (1 + pageOffSet) + widths[currentPage - 1] * progress
            val previousPageWidth = widths[currentPage - 1]
            // The offset starts at the previous tab's left edge and then adds part of that tab's
            // width and part of the gap. At page 1 with fraction -0.5, that is 0 + 42 + 8 - 4 =
            // 46, which matches the rightward drag from page 0.
            sliderOffset = widths.subList(0, currentPage - 1).sum() + (1 + pageOffSet) * previousPageWidth + spacePadding * currentPage + pageOffSet * spacePadding
        }
    }

    // Keeps the tab titles from being text-selected inside an enclosing selection container.
    DisableSelection {
        Box(
            modifier = modifier
                .background(style.containerStyle.color, RoundedCornerShape(style.containerStyle.cornerRadius))
                .padding(style.containerStyle.padding)
                .height(IntrinsicSize.Min),
            contentAlignment = Alignment.CenterStart
        ) {
            // The slider is the first child, so it draws behind the labels. fillMaxHeight together
            // with the parent's IntrinsicSize.Min height makes it match the row height.
            Box(
                modifier = Modifier
                    .width(toDp(sliderWidth.toInt()))
                    .fillMaxHeight()
                    .offset(x = toDp(sliderOffset.toInt()))
                    .clip(RoundedCornerShape(style.sliderStyle.cornerRadius))
                    .background(style.sliderStyle.color)
            )
            // The Row spacing must equal spacePadding, the gap that the slider's offset math
            // assumes.
            Row(horizontalArrangement = Arrangement.spacedBy(toDp(spacePadding)), verticalAlignment = Alignment.CenterVertically) {
                titleList.forEachIndexed { index, title ->
                    // 计算Tab标签的宽度
                    Box(
                        modifier = Modifier
                            .padding(vertical = style.itemStyle.padding.calculateTopPadding())
                            .width(toDp(widths[index]))
                            .kimiClick {
                                // The block launches the animated scroll in the remembered scope,
                                // because it is called from a click handler outside composition.
                                onClick(index) {
                                    scope.launch { pagerState.animateScrollToPage(it) }
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The color and weight switch only when currentPage changes, not
                        // continuously during a drag as the slider does.
                        Text(
                            text = title,
                            color = if (pagerState.currentPage == index) style.itemStyle.selectedTextColor else style.itemStyle.textColor,
                            fontWeight = if (pagerState.currentPage == index) FontWeight.Medium else FontWeight.Normal,
                            maxLines = 1,
                            style = style.itemStyle.textStyle,
                        )
                    }
                }
            }
        }
    }
}
