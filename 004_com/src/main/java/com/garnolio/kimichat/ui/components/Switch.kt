/*
 * Provides two Compose controls: a Material 3 switch restyled with the app's active and inactive
 * colours, and a segmented tab bar whose highlight slides in step with a PagerState. The switch
 * derives one tint for its loading spinner or icon from the checked and disabled flags, and it
 * cannot be toggled while loading. The tab bar first sizes a list of titles to the pager's page
 * count, then computes one width per item, either by splitting the container evenly or by
 * measuring each title, and widens every slot to the widest item plus side padding. A launched
 * effect reads the pager's current page and offset fraction to interpolate the slider's x offset
 * and width. Clicking an item hands the caller a callback that scrolls the pager to that page.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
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
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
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
import com.garnolio.kimichat.ui.roundToPx
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx

import kotlin.math.abs

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Wraps the Material 3 Switch, resizing it with a scale factor and mapping every enabled and
 * disabled state onto activeColor and inactiveColor, with the disabled variants passed through
 * next(0.2).
 */
@Composable
fun Switch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    disabled: Boolean = false,
    loading: Boolean = false,
    activeColor: Color = success,
    inactiveColor: Color = if (KimiThemeManager.isDarkTheme()) surface04 else lightHolderSurface,
    iconId: DrawableResource? = null,
    switchHeight: Dp = 24.dp,
    thumbContent: (@Composable () -> Unit)? = null,
) {
    // Tint for the spinner or icon inside the thumb, so that it matches the track beneath it; a
    // disabled switch passes it through next(0.2), like the disabled track colours below.
    val color = remember(checked, disabled, activeColor, inactiveColor) {
        (if (checked) activeColor else inactiveColor).let { color ->
            if (disabled) { color.next(0.2) } else color
        }
    }

    // The switch is disabled while loading as well as when disabled is set, so a pending change
    // cannot be toggled again; a null onCheckedChange is passed through unchanged.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier
            .scale(remember(switchHeight) { switchHeight.value / 32f })
            .height(switchHeight),
        enabled = !disabled && !loading,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = activeColor,
            checkedBorderColor = activeColor,
            checkedIconColor = activeColor,
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = inactiveColor,
            uncheckedBorderColor = inactiveColor,
            uncheckedIconColor = inactiveColor,
            disabledCheckedThumbColor = Color.White.next(0.2),
            disabledCheckedTrackColor = activeColor.next(0.2),
            disabledCheckedBorderColor = activeColor.next(0.2),
            disabledCheckedIconColor = activeColor.next(0.2),
            disabledUncheckedThumbColor = Color.White.next(0.2),
            disabledUncheckedTrackColor = inactiveColor.next(0.2),
            disabledUncheckedBorderColor = inactiveColor.next(0.2),
            disabledUncheckedIconColor = inactiveColor.next(0.2),
        ),
        thumbContent = {
            if (thumbContent != null) {
                // Caller-supplied thumb content replaces both the loading spinner and the icon.
                thumbContent()
            } else {
                //添加默认的loading效果
                if (loading && iconId == null) {
                    // The spinner shows only when loading and no icon is given, so an icon takes
                    // precedence over the loading indicator.
                    CircularProgressIndicator(
                        modifier = Modifier.padding(5.dp),
                        color = color,
                        strokeWidth = 1.5.dp,
                        strokeCap = StrokeCap.Round,
                    )
                }

                // The icon is drawn whenever iconId is set, whether or not the switch is loading.
                if (iconId != null) {
                    val painter = painterResource(iconId)
                    Icon(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.padding(5.dp),
                        tint = color,
                    )
                }
            }
        }
    )
}

/**
 * Draws one tab per pager page with a rounded slider behind the titles. The slider's position
 * follows the pager's scroll, and clicking a tab calls onClick with that index and an animate
 * callback that scrolls the pager. The default onClick always calls animate, a custom one may skip
 * it to stay on the current page, and a null onClick makes the tabs ignore clicks.
 */
@Composable
fun PagerSwitchTab(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    title: @Composable (index: Int) -> String,
    onClick: ((index: Int, animate: (index: Int) -> Unit) -> Unit)? =
        { index, animate ->
            animate.invoke(index)
        },
    style: PagerSwitchStyle,
) {
    DisableSelection {
        BoxWithConstraints(modifier = modifier) {
            val coroutineScope = rememberCoroutineScope()

            //容器的内容最大宽度,这里不支持容器中间宽度变化的情况
            val containerContentMaxWidth =
                (maxWidth.roundToPx() - style.containerStyle.padding.calculateLeftPadding(LayoutDirection.Ltr)
                    .roundToPx() * 2)
            //容器中间内容的左右间隙,同一个组件所有item的间隙是一样的
            val padding = style.containerStyle.itemPadding.toPx()
            //容器中间内容左右两侧空隙,同一个组件所有item的其中一边空隙是一样的
            val subPadding = style.itemStyle.padding.calculateLeftPadding(LayoutDirection.Ltr).toPx()

            // Grows the list with empty strings or trims it from the end until its size equals the
            // page count; the titles are filled in just below.
            val strList = remember { mutableStateListOf<String>() }.also { list ->
                if (list.size < pagerState.pageCount) {
                    repeat(pagerState.pageCount - list.size) {
                        list.add("")
                    }
                } else if (list.size > pagerState.pageCount) {
                    repeat(list.size - pagerState.pageCount) {
                        list.removeAt(list.lastIndex)
                    }
                }
            }
            // Every recomposition calls title for each index and writes the result into the state
            // list, so changed titles show up without a resize.
            strList.forEachIndexed { index, _ ->
                strList[index] = title(index)
            }

            // Refilled whenever its size differs from the page count; later changes to titles or
            // container width alone never re-measure, so widths stay as last computed.
            val itemWidthList = remember { mutableListOf<Int>() }.also {
                if (it.size != strList.size) {
                    it.clear()
                    strList.forEach { str ->
                        //获取字符串的宽度
                        //指定item宽度一致时,根据容器的最大宽度来划分宽度
                        if (style.isSameWidth()) {
                            // The container's inner width, minus the gaps between items and both
                            // side paddings of every item, is shared evenly. For example, 300px
                            // with padding 10, subPadding 8 and 3 items gives (300 - 20 - 48) / 3
                            // = 77, truncated to an Int.
                            val itemWidth = (
                                (containerContentMaxWidth - padding * (strList.size - 1) - subPadding * (strList.size * 2))
                                    / strList.size
                                ).toInt()
                            it.add(itemWidth)
                        } else {
                            // Text is measured at medium weight, the weight used for the selected
                            // tab, so a title is not clipped when it becomes selected.
                            val itemWidth = measuredTextWidth(
                                str,
                                style.itemStyle.textStyle.copy(
                                    fontWeight = FontWeight.Medium,
                                )
                            )
                            it.add(itemWidth)
                        }
                    }
                }
            }

            // Keyed on the list instance and page count, so this is recomputed when the count
            // changes; every slider width is the widest item plus both side paddings, e.g. items
            // 40 and 60 with subPadding 8 give 76 for each.
            val sliderItemWidthList = remember(itemWidthList, strList.size) {
                (itemWidthList.maxOrNull() ?: 0).let { max ->
                    itemWidthList.map { max + subPadding * 2 }
                }
            }

            //滑块位置与宽度
            var sliderX by remember { mutableFloatStateOf(0f) }
            // Both values are in pixels, and the launched effect below is the only code that
            // writes them.
            var sliderWidth by remember { mutableFloatStateOf(0f) }

            //动态更新指示器位置和大小
            LaunchedEffect(pagerState.currentPageOffsetFraction, pagerState.currentPage) {
                val currentPage = pagerState.currentPage
                // An empty page list, or a current page outside the width list, leaves the slider
                // where it was.
                if (currentPage !in sliderItemWidthList.indices) return@LaunchedEffect
                val fraction = pagerState.currentPageOffsetFraction
                //根据滑动方向确定目标页
                val targetPage = (if (fraction < 0f) currentPage - 1 else currentPage + 1)
                    .coerceIn(sliderItemWidthList.indices)
                val progress = abs(fraction)
                // The x offset of a page is the sum of every earlier slot width plus one gap after
                // each, matching the Row's spacedBy layout. With widths 76 and a padding of 10,
                // page 1 starts at 86 and page 2 at 172, so a fraction of 0.25 from page 1 puts
                // sliderX at 86 + 86 * 0.25 = 107.5.
                val currentX = sliderItemWidthList.take(currentPage).fold(0f) { acc, width -> acc + width + padding }
                val targetX = sliderItemWidthList.take(targetPage).fold(0f) { acc, width -> acc + width + padding }
                // The width is interpolated linearly in the same way, so it only changes between
                // slots of different widths.
                sliderWidth = sliderItemWidthList[currentPage] +
                    (sliderItemWidthList[targetPage] - sliderItemWidthList[currentPage]) * progress
                sliderX = currentX + (targetX - currentX) * progress
            }

            //容器样式
            Box(
                Modifier
                    .clip(RoundedCornerShape(style.containerStyle.cornerRadius))
                    .background(style.containerStyle.color)
                    .then(
                        // A specified border colour outlines the container with a 1dp line.
                        if (style.containerStyle.borderColor != Color.Unspecified) {
                            Modifier.border(
                                1.dp,
                                style.containerStyle.borderColor,
                                RoundedCornerShape(style.containerStyle.cornerRadius)
                            )
                        } else Modifier
                    )
                    .padding(style.containerStyle.padding)
                    .height(IntrinsicSize.Min),
                contentAlignment = Alignment.CenterStart,
            ) {
                //滑块样式
                Box(
                    Modifier
                        .width(sliderWidth.toInt().toDp())
                        .fillMaxHeight()
                        .offset(x = sliderX.toInt().toDp())
                        .clip(RoundedCornerShape(style.sliderStyle.cornerRadius))
                        .background(style.sliderStyle.color)
                )

                //组件内容样式
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(padding.toDp()),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each item box is given the same width as its slider slot and the Row uses
                    // the same gap, so the slider lines up with the titles.
                    strList.forEachIndexed { index, s ->
                        //item点击响应或动画响应的宽度
                        val kimiClickModifier = Modifier
                            .padding(vertical = style.itemStyle.padding.calculateTopPadding())
                            .width(sliderItemWidthList[index].toDp())
                            .kimiClick {
                                // The animate lambda launches scrollToPage in the composition's
                                // coroutine scope, so the jump is immediate rather than animated,
                                // and the launched effect then moves the slider.
                                onClick?.invoke(index) {
                                    coroutineScope.launch {
                                        pagerState.scrollToPage(it)
                                    }
                                }
                            }
                        Box(
                            modifier = kimiClickModifier,
                            contentAlignment = Alignment.Center
                        ) {
                            // The selected colour and medium weight follow pagerState.currentPage,
                            // so the highlighted title switches as the pager settles on a page
                            // rather than while the slider is still moving.
                            Text(
                                text = s,
                                color = if (pagerState.currentPage == index)
                                    style.itemStyle.selectedTextColor
                                else
                                    style.itemStyle.textColor,
                                fontWeight = if (pagerState.currentPage == index)
                                    FontWeight.Medium
                                else
                                    FontWeight.Normal,
                                maxLines = 1,
                                style = style.itemStyle.textStyle
                            )
                        }
                    }
                }
            }
        }
    }
}
