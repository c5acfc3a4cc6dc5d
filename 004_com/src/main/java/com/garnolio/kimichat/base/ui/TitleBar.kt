/*
 * Draws the app's title bars on top of a custom three-slot layout. The generic KimiTitleBar
 * measures the left and right slots at their natural width and gives the center slot whatever
 * width is left. It pins the left slot to the start and the right slot to the end, and centers
 * every slot vertically. The KimiTitleOption overload fills those slots from one option object: a
 * back icon, an optional second icon, a title image or title text followed by an offset spacer,
 * and an optional right image, text or button. KimiTitleBarClose and TitleBarLeftClose are
 * standalone previewable bars that each carry a close icon.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PrimaryButton
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_dialog_close
import kimi.shared.generated.resources.left_c_1
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Fixed height that the KimiTitleOption overload applies to the whole bar.
 */
val TITLE_BAR_HEIGHT = 44.dp
val TITLE_BAR_TOP_PADDING = 1.dp

// 该组件只关注 左-中-右并排布局
// 左边图片有数量和宽度限制: ≤2, width 1:1
@Composable
fun KimiTitleBar(
    modifier: Modifier = Modifier,
    left: @Composable RowScope.() -> Unit = {},
    center: @Composable RowScope.() -> Unit = {},
    right: @Composable RowScope.() -> Unit = {},
) {
    // The measure policy reads the children by index: 0 is left, 1 is center, 2 is right.
    // Reordering these three Rows swaps the roles of the slots.
    Layout(
        content = {
            Row(modifier = Modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
                left()
            }
            Row(modifier = Modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
                center()
            }
            Row(modifier = Modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
                right()
            }
        },
        modifier = modifier,
        measurePolicy = remember {
            // Remembered without keys because the policy reads only measurables and constraints.
            // The slot content travels through the Layout content, not through captured values.
            MeasurePolicy { measurables, constraints ->
                val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                val leftPlaceable = measurables[0].measure(childConstraints)
                // Right is measured before center because its width is subtracted from the
                // center's budget.
                val rightPlaceable = measurables[2].measure(childConstraints)
                // 中间部分占用左右两侧之外剩余的宽度
                val centerConstraints = if (constraints.hasBoundedWidth) {
                    // Example: maxWidth 360, left 60 and right 40 give the center a max of 260.
                    // coerceAtLeast(0) keeps the budget at zero when the sides alone exceed the
                    // bar.
                    childConstraints.copy(
                        maxWidth = (constraints.maxWidth - leftPlaceable.width - rightPlaceable.width).coerceAtLeast(0)
                    )
                } else {
                    childConstraints
                }
                val centerPlaceable = measurables[1].measure(centerConstraints)
                // With a bounded width the bar takes the full maxWidth, so the right slot lands on
                // the trailing edge. When unbounded, the bar is as wide as the three slots side by
                // side.
                val width = if (constraints.hasBoundedWidth) constraints.maxWidth
                else leftPlaceable.width + centerPlaceable.width + rightPlaceable.width
                // The tallest slot sets the height, clamped into the incoming range, for example
                // the fixed 44dp from the option overload.
                val height = maxOf(leftPlaceable.height, centerPlaceable.height, rightPlaceable.height)
                    .coerceIn(constraints.minHeight, constraints.maxHeight)
                layout(width, height) {
                    // The vertical offset is half the leftover height with integer division.
                    // placeRelative mirrors the x positions in right-to-left layouts.
                    leftPlaceable.placeRelative(0, (height - leftPlaceable.height) / 2)
                    // The center slot starts right after the left slot, not at the middle of the
                    // bar. Any centering comes from the slot's own content.
                    centerPlaceable.placeRelative(leftPlaceable.width, (height - centerPlaceable.height) / 2)
                    // The right slot is aligned to the bar's end using the final width, not by
                    // adding up the earlier slots.
                    rightPlaceable.placeRelative(width - rightPlaceable.width, (height - rightPlaceable.height) / 2)
                }
            }
        }
    )
}

@Composable
fun KimiTitleBar(
    modifier: Modifier = Modifier,
    titleOption: KimiTitleOption
) {


    // Full width and a fixed TITLE_BAR_HEIGHT, with an empty handler passed to noRippleClickable.
    // Both left composables go into the single left slot.
    KimiTitleBar(
        modifier
            .fillMaxWidth()
            .height(TITLE_BAR_HEIGHT)
            .noRippleClickable {},
        left = {
            Left(titleOption)
            LeftSecond(titleOption)
        },
        center = {
            Title(titleOption)
        },
        right = {
            Right(titleOption)
        }
    )
}


@Composable
private fun RowScope.Left(
    option: KimiTitleOption
) {
    // Uses left_c_1 when no leftImage is set. The 2dp padding comes after kimiClick, so the 28dp
    // click area is larger than the drawn glyph.
    Icon(
        painter = painterResource(resource  = option.leftImage ?: Res.drawable.left_c_1),
        contentDescription = "back",
        modifier = Modifier
            .size(28.dp)
            .kimiClick { option.onBackClick.invoke() }
            .padding(2.dp),
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}

@Composable
private fun RowScope.LeftSecond(
    option: KimiTitleOption
) {
    // Returns without emitting anything when there is no second image, so the left slot holds only
    // the back icon.
    val leftSecondImage = option.leftSecondImage ?: return
    Icon(
        painter = painterResource(resource  =leftSecondImage),
        contentDescription = "",
        modifier = Modifier
            .padding(start = 8.dp)
            .size(24.dp)
            .kimiClick { option.onLeftSecondClick.invoke() },
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}

/**
 * Draws, in the center slot, the title image, else the title text, else an empty weighted spacer.
 */
@Composable
private fun RowScope.Title(
    option: KimiTitleOption
) {
    // 计算堆叠宽度, 确保标题居中
    val leftSecondImageOffset = if (option.leftSecondImage != null) 32.dp else 0.dp
    // The spacer width is the sum of the two left offsets minus the right offset. Example: second
    // image set, no custom left image, right style set gives 32 + 36 - 24 = 44dp. The smallest
    // result is 24 - 24 = 0dp, so the width is never negative.
    val leftImageOffset = if (option.leftImage != null) 24.dp else 36.dp
    val right = if (option.rightStyle == null) 0.dp else 24.dp
    val centeringSpacerWidth = leftSecondImageOffset + leftImageOffset - right

    // titleImage wins over title text whenever both are set.
    if (option.titleImage != null) {
        // The weight of 1f makes the image take the slot width minus the spacer. FillHeight scales
        // it to the 20dp height.
        Image(
            painter  = painterResource(resource  =option.titleImage),
            contentDescription = "titleImage",
            modifier = Modifier
                .height(20.dp)
                .weight(
                    weight = 1f
                ),
            contentScale = ContentScale.FillHeight,
            alignment = Alignment.Center,
        )
        // The spacer after the weighted title narrows the title's share, which moves its center
        // toward the start by half the spacer width.
        Spacer(Modifier.size(centeringSpacerWidth))
    } else if (option.title.isNotEmpty()) {
        // With fontUseDp, the theme size is passed through dpAsSp instead of being used as plain
        // sp.
        KimiText(
            text = option.title,
            modifier = Modifier.weight(
                weight = 1f
            ),
            style = if (option.fontUseDp)
                KimiComposeTheme.typography.uiT1.copy(fontSize = KimiComposeTheme.typography.uiT1.fontSize.dpAsSp())
            else
                KimiComposeTheme.typography.uiT1,
            color = KimiComposeTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.size(centeringSpacerWidth))
    } else {
        // With no image and an empty title, the weighted spacer still fills the center slot's
        // width.
        Spacer(Modifier.weight(1f))
    }
}

@Composable
private fun RowScope.Right(
    option: KimiTitleOption
) {
    // A null rightStyle emits nothing in the right slot.
    option.rightStyle?.let { right ->
        when (right) {
            is KimiTitleOption.RightStyle.Image -> {
                // enable is invoked during composition, so a change is applied only when this
                // recomposes.
                Image(
                    painter = painterResource(resource = right.image),
                    contentDescription = "titleImage",
                    modifier = Modifier
                        .size(20.dp)
                        .kimiClick(
                            enabled = right.enable.invoke(),
                            onClick = right.onRightClick
                        )
                )
            }

            is KimiTitleOption.RightStyle.Text -> {
                // The color follows enable as well, so a disabled text is drawn in textDisable as
                // well as having its click disabled.
                KimiText(
                    text = right.text,
                    modifier = Modifier
                        .wrapContentHeight()
                        .kimiClick(
                            enabled = right.enable.invoke(),
                            onClick = right.onRightClick
                        ),
                    maxLines = 1,
                    style = if (option.fontUseDp)
                        TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            color = if (right.enable.invoke()) KimiComposeTheme.colors.textEnable
                            else KimiComposeTheme.colors.textDisable,
                        ).let {
                            // The same 16sp style, with its size passed through dpAsSp, as Title
                            // does for fontUseDp.
                            it.copy(fontSize = it.fontSize.dpAsSp())
                        }
                    else
                        TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            color = if (right.enable.invoke()) KimiComposeTheme.colors.textEnable
                            else KimiComposeTheme.colors.textDisable,
                        ),
                    textAlign = TextAlign.Center,
                )
            }

            is KimiTitleOption.RightStyle.TextButton -> {
                // Uses the NORMAL size token. The fontUseDp setting is not passed to the button.
                PrimaryButton(
                    text = right.text,
                    style = ButtonSizeToken.NORMAL,
                    enabled = right.enable.invoke(),
                    onClick = right.onRightClick,
                )
            }
        }
    }
}

/**
 * Left-aligned title with an optional close icon on the trailing edge, drawn in a Box instead of
 * KimiTitleBar.
 */
@Preview()
@Composable
fun KimiTitleBarClose(
    modifier: Modifier = Modifier,
    title: String = "Kimi",
    maxLines: Int = 1,
    onCloseClick: () -> Unit = {},
    showClose: Boolean = true,// 是否展示关闭按钮，有的地方展示，有的地方不展示
) {
    // The caller's modifier goes to the inner Row, not to this Box. The Box always has 12dp top
    // padding, 16dp side padding and full width.
    Box(
        modifier = Modifier
            .padding(top = 12.dp, start = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        // The Row wraps its content but is at least 44dp tall, so a title of several lines can
        // make it taller.
        Row(
            modifier = modifier
                .wrapContentWidth()
                .heightIn(min = 44.dp)
                .noRippleClickable {},
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty title leaves the Row with no content, but its 44dp minimum height remains.
            if (title.isNotEmpty()) {
                // The 26dp end padding equals the width of the close icon below.
                KimiText(
                    text = title,
                    modifier = Modifier.wrapContentWidth().padding(end = 26.dp),
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        color = KimiComposeTheme.colors.textPrimary,
                    ),
                    textAlign = TextAlign.Center,
                    maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // With showClose false the icon is not composed and the title area is unchanged.
        if (showClose) {
            // Placed at CenterEnd of the Box; the Row above stays at CenterStart.
            Icon(
                painter = painterResource(resource  = Res.drawable.icon_dialog_close),
                contentDescription = "back",
                modifier = Modifier.size(26.dp)
                    .align(alignment = Alignment.CenterEnd)
                    .roundRippleClickable(isCircle = true, onClick = onCloseClick),
                tint = KimiComposeTheme.colors.iconPrimary
            )
        }

    }

}

/**
 * A 44dp bar with the close icon on the left, the title next to it and an optional text button on
 * the right, built from the generic KimiTitleBar.
 */
@Preview()
@Composable
fun TitleBarLeftClose(
    modifier: Modifier = Modifier,
    title: String = "Kimi",
    rightBtnText: String = "",
    onCloseClick: () -> Unit = {},
    onRightBtnClick: () -> Unit = {},
) {
    // The caller's modifier is applied here, then full width, a 44dp height and the primary
    // background.
    Box(
        modifier = modifier.fillMaxWidth()
            .height(44.dp)
            .background(color = KimiComposeTheme.colors.bgPrimary), contentAlignment = Alignment.Center
    ) {
        // fillMaxSize gives the three-slot layout a bounded width, so the right slot reaches the
        // inner edge of the 16dp padding. The title follows the close icon instead of being
        // centered in the bar.
        KimiTitleBar(
            modifier = Modifier.fillMaxSize()
                .padding(horizontal = 16.dp),
            left = {
                Icon(
                    painter = painterResource(resource  = Res.drawable.icon_dialog_close),
                    contentDescription = "back",
                    modifier = Modifier.size(24.dp)
                        .roundRippleClickable(
                            isCircle = true,
                            onClick = onCloseClick
                        ),
                    tint = KimiComposeTheme.colors.iconPrimary
                )
            },

            center = {
                KimiText(
                    text = title,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    style = KimiComposeTheme.typography.uiPageTitle.copy(color = KimiComposeTheme.colors.labelsPrimary),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            },

            right = {
                if (rightBtnText.isNotEmpty()) {
                    // Composed only when rightBtnText is not empty. Otherwise the right slot
                    // measures zero wide and the title can use the full width left over.
                    KimiText(
                        text = rightBtnText,
                        modifier = Modifier
                            .background(
                                shape = RoundedCornerShape(8.dp),
                                color = KimiComposeTheme.colors.fillsF1
                            )
                            .padding(
                                horizontal = 8.dp,
                                vertical = 4.dp
                            )
                            .roundRippleClickable(
                                isCircle = true,
                                onClick = onRightBtnClick
                            ),
                        style = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.labelsPrimary),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        )

        // Drawn last inside the Box, so this 0.5dp line sits over the bottom edge of the bar.
        HorizontalDivider(
            modifier = Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth(),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )
    }

}
