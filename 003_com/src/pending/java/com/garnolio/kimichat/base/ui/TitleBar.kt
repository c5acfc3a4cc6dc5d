/*
 * Compose title bars for pages and dialogs. KimiTitleBar reads one KimiTitleOption and fills a
 * fixed-height Row by calling Left, LeftSecond, Title and Right in turn. Title takes the leftover
 * width and adds a trailing spacer so the title looks centred against the buttons beside it.
 * KimiTitleBarClose and TitleBarLeftClose take plain parameters instead of an option object. Both
 * draw a title with a close icon, the first with the icon at the end and the second with it at the
 * start above a divider.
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.theme.KdcTextStyles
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
 * Height of the KimiTitleBar row. The other two bars write 44.dp directly, so changing this value
 * does not resize them.
 */
val TITLE_BAR_HEIGHT = 44.dp
val TITLE_BAR_TOP_PADDING = 1.dp

@Preview
@Composable
fun KimiTitleBar(
    modifier: Modifier = Modifier,
    option: KimiTitleOption
) {
    Row(
        modifier = modifier
            .fillMaxWidth().height(TITLE_BAR_HEIGHT)
            // 吞掉标题栏空白处的点击
            .noRippleClickable {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With Arrangement.Start, the call order is the left-to-right order. Title's weight(1f)
        // takes the free width, so Right always ends up at the far end.
        Left(option)
        LeftSecond(option)
        Title(option)
        Right(option)
    }
}

@Composable
private fun RowScope.Left(option: KimiTitleOption) {
    // The back icon is always drawn and falls back to left_c_1 when leftImage is null. The padding
    // comes after kimiClick, so the touch area is the full 28dp while the drawn icon is 24dp.
    Icon(
        modifier = Modifier.size(28.dp)
            .kimiClick {
                option.onBackClick()
            }
            .padding(2.dp),
        painter = painterResource(option.leftImage ?: Res.drawable.left_c_1),
        contentDescription = "back",
        tint = KimiComposeTheme.colors.labelsPrimary)
}

@Composable
private fun RowScope.LeftSecond(option: KimiTitleOption) {
    // Nothing is emitted when leftSecondImage is null. Title then leaves the 32dp allowance for
    // this icon out of its spacer.
    option.leftSecondImage?.let {
        Icon(
            modifier = Modifier
                .padding(start = 8.dp)
                .size(24.dp).kimiClick {
                    option.onLeftSecondClick()
                },
            painter = painterResource(it),
            contentDescription = "",
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
    }
}

@Composable
private fun RowScope.Title(option: KimiTitleOption) {
    // The width taken on the left by the optional second icon, which is 8dp of padding plus a 24dp
    // icon.
    val spaceWidth = if (option.leftSecondImage != null) 32.dp else 0.dp
    // Sets the trailing spacer width so the weighted title slot is balanced against the left side,
    // minus 24dp when a right item exists. For example, leftImage null with no second icon and a
    // rightStyle gives 36 + 0 - 24 = 12dp. A custom leftImage with a second icon and no rightStyle
    // gives 24 + 32 - 0 = 56dp.
    val left2Space = ((if (option.leftImage != null) 24.dp else 36.dp) + spaceWidth) - (option.rightStyle?.let { 24.dp } ?: 0.dp)
    when {
        // titleImage wins over title text. When both are absent, only a weighted spacer is placed,
        // with no balancing spacer, so Right is still pushed to the end.
        option.titleImage != null -> {
            // FillHeight scales the image to the 20dp height, and the width follows its aspect
            // ratio. The image is centred inside the weighted slot.
            Image(
                modifier = Modifier.height(20.dp).weight(1f),
                painter = painterResource(option.titleImage!!),
                contentDescription = "titleImage",
                alignment = Alignment.Center,
                contentScale = ContentScale.FillHeight,
            )
            Spacer(Modifier.size(left2Space))
        }
        option.title.isNotEmpty() -> {
            KimiText(
                modifier = Modifier
                    .weight(1f),
                text = option.title,
                color = KimiComposeTheme.colors.textPrimary,
                style = KdcTextStyles.uiT1.let {
                    // When fontUseDp is set, the theme font size is passed through dpAsSp.
                    // Otherwise the uiT1 style is used unchanged.
                    if (option.fontUseDp) {
                        it.copy(fontSize = it.fontSize.dpAsSp())
                    } else {
                        it
                    }
                },
                maxLines = 1,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.size(left2Space))
        }
        else -> {
            Spacer(Modifier.weight(1f))
        }
    }
}

@Composable
private fun RowScope.Right(option: KimiTitleOption) {
    // Each branch passes enable() into its click handling, so a disabled right item shows its
    // disabled look and does not fire onRightClick.
    when (val str = option.rightStyle) {
        is KimiTitleOption.RightStyle.Image -> {
            Image(
                modifier = Modifier.size(20.dp)
                    .kimiClick(enabled = str.enable(), onClick =  str.onRightClick),
                painter = painterResource(str.image),
                contentDescription = "titleImage",
            )
        }
        is KimiTitleOption.RightStyle.Text -> {
            // The colour depends on enable(): textEnable when enabled and textDisable when not.
            // The fontUseDp rule is the same one the title follows.
            val style =  TextStyle(
                color = if (str.enable()) KimiComposeTheme.colors.textEnable else KimiComposeTheme.colors.textDisable,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            ).let {
                if (option.fontUseDp) {
                    it.copy(fontSize = it.fontSize.dpAsSp())
                } else {
                    it
                }
            }
            KimiText(
                modifier = Modifier.wrapContentHeight()
                    .kimiClick(enabled = str.enable(), onClick = str.onRightClick),
                text = str.text,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = style
            )
        }
        is KimiTitleOption.RightStyle.TextButton -> {
            // PrimaryButton handles its own enabled state and click. The Row places it at its
            // natural width for ButtonSizeToken.NORMAL.
            PrimaryButton(
                text = str.text,
                size = ButtonSizeToken.NORMAL,
                enabled = str.enable(),
                onClick = str.onRightClick
            )
        }
        // No right item is drawn here. Title has already used 0dp for this side in left2Space, so
        // the layout stays consistent.
        null -> {
            // 如果需要空占位可在此处补偿
        }
    }
}

@Preview
@Composable
fun KimiTitleBarClose(
    modifier: Modifier = Modifier,
    title: String = "Kimi",
    maxLines: Int = 1,
    onCloseClick: () -> Unit = {},
    showCLose: Boolean = true
) {
    // The caller's modifier goes to the inner Row, not this Box. The Box's side and top padding
    // and its full width cannot be changed from outside.
    Box(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 12.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        Row (
            modifier = modifier.wrapContentWidth().heightIn(min = 44.dp)
                .noRippleClickable {
                    // In debug builds, tapping the title area clears the stored account token. In
                    // other builds the tap still reaches this handler and does nothing.
                    if (AppEnv.isDebug) AccountManager.clearTokenForTest()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 标题
            if (title.isNotEmpty()) {
                // The 26dp end padding matches the 26dp close icon. It keeps the text from running
                // under the icon, which is overlaid at the Box's end.
                KimiText(
                    modifier = Modifier.wrapContentWidth().padding(end = 26.dp),
                    text = title,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = TextStyle(
                        fontSize = 18.sp,
                        color = KimiComposeTheme.colors.textPrimary,
                        fontWeight = FontWeight.W600,
                    ),
                )
            }
        }
        // The icon is a later child of the Box, so it draws over the Row. align(CenterEnd) pins it
        // to the right edge whatever the title's width.
        if (showCLose) {
            // Clicks go through roundRippleClickable with a circular press shape, using fillsF1 at
            // rest and fillsF2 when pressed. pointerHoverIcon shows a hand cursor on pointer
            // devices.
            Icon(
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "back",
                tint = KimiComposeTheme.colors.iconPrimary,
                modifier = Modifier
                    .size(26.dp)
                    .align(Alignment.CenterEnd)
                    .roundRippleClickable (
                        onClick = onCloseClick,
                        isCircle = true,
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1
                    )
                    .pointerHoverIcon(PointerIcon.Hand)
            )
        }
    }
}

@Preview
@Composable
fun TitleBarLeftClose(
    modifier: Modifier = Modifier,
    title: String = "Kimi",
    onCloseClick: () -> Unit = {}
) {
    // contentAlignment Center places the title in the middle. Each child can still override this
    // with align, as the icon and divider do.
    Box(
        modifier.fillMaxWidth().height(44.dp)
            .background(KimiComposeTheme.colors.bgPrimary),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_dialog_close),
            contentDescription = "back",
            tint = KimiComposeTheme.colors.iconPrimary,
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp)
                .align(Alignment.CenterStart)
                .roundRippleClickable (
                    onClick = onCloseClick,
                    isCircle = true,
                    cornerRadius = 4.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1
                )
                .pointerHoverIcon(PointerIcon.Hand),
        )
        // The start padding of 48dp is the icon's 16dp inset plus its 24dp size plus an 8dp gap.
        // With the uneven padding, long titles stay clear of the close icon while short titles
        // shift slightly right of true centre.
        KimiText(
            modifier = Modifier.wrapContentWidth().padding(start = 48.dp, end = 26.dp),
            text = title,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiPageTitle.copy(
                color = KimiComposeTheme.colors.labelsPrimary,
            )
        )
        // A 0.5dp full-width line pinned to the bottom edge. It is declared last, so it draws over
        // the background.
        Divider(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1,
        )
    }
}
