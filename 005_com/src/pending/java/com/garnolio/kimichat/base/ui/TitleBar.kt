/*
 * Compose title bars for screens and dialogs, drawn with KimiComposeTheme colours and typography.
 * KimiTitleBar is driven by a KimiTitleOption and lays out one row: a back icon, an optional
 * second left icon, a weighted title slot and an optional right action. The title slot adds a
 * trailing spacer sized from which side slots are present, to offset their widths.
 * KimiTitleBarClose shows a left-aligned title with a close icon overlaid at the end.
 * TitleBarLeftClose shows a start close icon, a centred title and an optional right text button;
 * the button's width is measured after layout, kept in state and fed back into the title's end
 * padding.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_dialog_close
import kimi.shared.generated.resources.left_c_1

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Fixed row height used by KimiTitleBar.
 */
val TITLE_BAR_HEIGHT = 44.dp
val TITLE_BAR_TOP_PADDING = 1.dp

/**
 * The row gets an empty handler through noRippleClickable, so taps on blank parts of the bar reach
 * that handler. The row's own children then draw the bar's left and right actions.
 */
@Composable
@Preview
fun KimiTitleBar(modifier: Modifier = Modifier, option: KimiTitleOption) = Row(
    modifier = modifier.fillMaxWidth().height(TITLE_BAR_HEIGHT).noRippleClickable {},
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start
) {
    // Call order here is the on-screen order under Arrangement.Start. Title holds the only
    // weight-1 child, so it absorbs whatever width the fixed-size slots leave.
    Left(option)
    LeftSecond(option)
    Title(option)
    Right(option)
}

/**
 * Always drawn, falling back to left_c_1 when leftImage is null. The click lambda is remembered
 * with option as key, so it is rebuilt only when a different option arrives. padding(2.dp) comes
 * after kimiClick, so the whole 28dp box stays clickable while the glyph is inset.
 */
@Composable
private fun RowScope.Left(option: KimiTitleOption) {
    // 左侧区域
    Icon(
        painter = painterResource(option.leftImage ?: Res.drawable.left_c_1),
        contentDescription = "back",
        modifier = Modifier.size(28.dp).kimiClick(onClick = remember(option) {
            {
                option.onBackClick()
            }
        }).padding(2.dp),
        tint = KimiComposeTheme.colors.labelsPrimary,
    )
}

/**
 * Emits nothing when leftSecondImage is null. Title's width math counts 32dp (8dp start padding
 * plus the 24dp icon) only when this image is set.
 */
@Composable
private fun RowScope.LeftSecond(option: KimiTitleOption) {
    // 左侧2
    if (option.leftSecondImage != null) {
        Icon(
            painter = painterResource(option.leftSecondImage!!),
            contentDescription = "",
            modifier = Modifier.padding(start = 8.dp)
                .size(24.dp)
                .kimiClick(onClick = remember(option) {
                    {
                        option.onLeftSecondClick()
                    }
                }),
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
    }
}

@Composable
private fun RowScope.Title(option: KimiTitleOption) {

    // Worked example: no second icon, leftImage null and no rightStyle gives left = 0 + 36 = 36dp,
    // right = 0, so the spacer is 36dp. With both left icons and a right style it is 32 + 24 - 24
    // = 32dp. Since left is at least 24dp and right at most 24dp, titleWidth never goes below
    // zero.
    val left = (if (option.leftSecondImage == null) 0.dp else 32.dp) +
            (if (option.leftImage == null) 36.dp else 24.dp)
    // Any non-null right style, whether text, button or image, counts as 24dp, whatever its
    // measured width.
    val right = if (option.rightStyle == null) 0.dp else 24.dp
    val titleWidth = left - right

    // title 居中
    if (option.titleImage != null) {
        // 图片
        Image(
            painter = painterResource(option.titleImage!!),
            contentDescription = "titleImage",
            modifier = Modifier.height(20.dp).weight(weight = 1F),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillHeight,
        )
        // The spacer has a fixed size, so the row measures it before the weighted image. Its width
        // is therefore taken from the title's share, not from the right slot.
        Spacer(Modifier.size(titleWidth))
    } else if (option.title.isNotEmpty()) {
        // 标题
        KimiText(
            text = option.title,
            modifier = Modifier.weight(weight = 1F),
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiT1.let {
                // When fontUseDp is set, the theme font size is passed through dpAsSp. The
                // right-hand text style below applies the same switch.
                if (option.fontUseDp) {
                    it.copy(fontSize = it.fontSize.dpAsSp())
                } else {
                    it
                }
            },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = KimiComposeTheme.colors.textPrimary
        )
        Spacer(Modifier.size(titleWidth))
    } else {
        // With neither an image nor a title, this empty weighted spacer still pushes the right
        // slot to the bar's end. No balancing spacer is added in this branch.
        Spacer(Modifier.weight(weight = 1F))
    }
}

@Composable
private fun RowScope.Right(option: KimiTitleOption) {
    // 右侧按钮
    val rightStyle = option.rightStyle

    // Reading rightStyle into a local val lets each is-branch smart-cast it.
    when (rightStyle) {
        is KimiTitleOption.RightStyle.Text -> {
            // enable() is called on every recomposition. Its result picks the text colour
            // (textEnable or textDisable) and also whether kimiClick reacts.
            KimiText(
                text = rightStyle.text,
                style = TextStyle(
                    color = if (rightStyle.enable())
                        KimiComposeTheme.colors.textEnable
                    else
                        KimiComposeTheme.colors.textDisable,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                ).let {
                    if (option.fontUseDp) {
                        it.copy(fontSize = it.fontSize.dpAsSp())
                    } else {
                        it
                    }
                },
                textAlign = TextAlign.Center,
                maxLines = 1,
                modifier = Modifier.wrapContentHeight().kimiClick(
                    enable = rightStyle.enable(),
                    onClick = rightStyle.onRightClick
                )
            )
        }

        is KimiTitleOption.RightStyle.TextButton -> {
            PrimaryButton(
                text = rightStyle.text,
                size = ButtonSizeToken.NORMAL,
                enable = rightStyle.enable(),
                onClick = rightStyle.onRightClick
            )
        }

        is KimiTitleOption.RightStyle.Image -> {
            Image(
                painter = painterResource(rightStyle.image),
                contentDescription = "titleImage",
                modifier = Modifier.size(20.dp).kimiClick(
                    enable = rightStyle.enable(),
                    onClick = rightStyle.onRightClick
                ),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
            )
        }

        // No right slot here; Title's right offset is 0dp for this case.
        null -> {}
    }
}

/**
 * The modifier argument goes to the inner Row, not the outer Box, which always gets 16dp side and
 * 12dp top padding. The close icon is a Box sibling aligned CenterEnd, so it overlays the row
 * instead of taking row space. The title's 26dp end padding equals the icon's 26dp size, so a
 * full-width title stops before the icon.
 */
@Composable
@Preview
fun KimiTitleBarClose(
    modifier: Modifier = Modifier,
    title: String = "Kimi",
    maxLines: Int = 1,
    onCloseClick: () -> Unit = {},
    showClose: Boolean = true
) {
    Box(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 12.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = modifier
                .wrapContentWidth()
                .heightIn(min = 44.dp).noRippleClickable(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // An empty title draws nothing, but the row still keeps its 44dp minimum height.
            if (title.isNotEmpty())
                KimiText(
                    text = title,
                    modifier = Modifier.wrapContentWidth().padding(end = 26.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    textAlign = TextAlign.Center
                )
        }
        if (showClose) {
            Icon(
                modifier = Modifier
                    .size(26.dp)
                    .align(Alignment.CenterEnd)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = onCloseClick
                    ),
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "back",
                tint = KimiComposeTheme.colors.iconPrimary,
            )
        }
    }
}

/**
 * The outer Box carries the caller's modifier, the fixed 44dp height and the background. The
 * Divider is declared after the content box, so it is drawn over its bottom edge.
 */
@Composable
@Preview
fun TitleBarLeftClose(
    modifier: Modifier = Modifier,
    title: String = "Kimi",
    rightBtnText: String = "",
    onCloseClick: () -> Unit = {},
    onRightBtnClick: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(KimiComposeTheme.colors.bgPrimary),
        contentAlignment = Alignment.Center
    ) {
        // Density converts the button width, measured in pixels, into dp for the title padding.
        val density = LocalDensity.current
        // measured width of the right button, reserved as end padding so the title stays clear of it
        val rightBtnWidth = remember { mutableIntStateOf(0) }
        Box(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .size(24.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = onCloseClick
                    ),
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "back",
                tint = KimiComposeTheme.colors.iconPrimary,
            )
            // Start padding 48dp equals the close icon's 16dp inset plus its 24dp size plus an 8dp
            // gap. End padding is the button's last measured width plus 24dp. For example, at
            // density 2 a 112px button gives 56dp + 24dp = 80dp. On the first frame the stored
            // width is still 0, so the padding catches up one recomposition after the button is
            // laid out.
            KimiText(
                text = title,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(
                        start = 16.dp + 24.dp + 8.dp,
                        end = with(density) { rightBtnWidth.intValue.toDp() } + 24.dp
                    )
                    .wrapContentWidth(),
                style = KimiComposeTheme.typography.uiPageTitle.copy(
                    color = KimiComposeTheme.colors.labelsPrimary
                ),
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            if (rightBtnText.isNotEmpty()) {
                // onGloballyPositioned sits after the 16dp end padding but before the inner
                // 8dp/4dp padding. The stored width therefore includes the button's inner padding
                // but not its 16dp end margin.
                KimiText(
                    text = rightBtnText,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp))
                        .align(Alignment.CenterEnd)
                        .onGloballyPositioned {
                            // Writing this state recomposes the title with the new end padding.
                            rightBtnWidth.intValue = it.size.width
                        }
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .roundRippleClickable(
                            isCircle = true,
                            onClick = onRightBtnClick
                        ),
                    style = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.labelsPrimary),
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            } else {
                // Resetting to 0 when the button is hidden drops a width left over from an earlier
                // button, so the title regains that space.
                rightBtnWidth.intValue = 0
            }
        }
        Divider(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )
    }
}
