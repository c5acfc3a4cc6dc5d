/*
 * Compose button variants, each drawing a single-line label, and sometimes an icon or a loading
 * indicator, inside a shaped, colored container. KimiButtonV2 and KimiOutlinedButton wrap the
 * Material3 Button and OutlinedButton. The other variants build the button from a Box or Row with
 * clip, background and a click modifier (kimiClick or clickMask), so their look comes only from
 * the passed ButtonColors and style. Disabled state is shown in two ways: the Simple and Primary
 * variants switch to the disabled colors of ButtonColors, while the Secondary variants keep their
 * colors and pass disableAlpha to clickMask.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.kimiClick

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
@Preview
fun KimiButtonV2(
    modifier: Modifier = Modifier,
    loadingStatus: State<LoadingStatus> = KimiMutableState(LoadingStatus.NONE),
    buttonStyle: KimiButtonStyle = KimiButtonStyle(
        textSize = 17.sp,
        fontWeight = FontWeight.W500
    ),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = KimiComposeTheme.colors.buttonPrimaryNormal,
        contentColor = KimiComposeTheme.colors.textOther,
        disabledContainerColor = KimiComposeTheme.colors.buttonPrimaryDisable,
        disabledContentColor = KimiComposeTheme.colors.textCaption
    ),
    onClick: () -> Unit = {},
) {
    // The enabled flag comes from buttonStyle.buttonEnable, not from a parameter. Content padding
    // is zeroed so the inner 44dp Box alone sets the height, and the width is capped at
    // WidgetWidthSize.BIG.
    Button(
        onClick = onClick,
        modifier = modifier.padding().widthIn(max = WidgetWidthSize.BIG),
        enabled = buttonStyle.buttonEnable,
        shape = buttonStyle.shape,
        colors = colors,
        contentPadding = PaddingValues(0.dp),
        interactionSource = remember { MutableInteractionSource() }
    ) {
        // This Box is the anchor for the align calls below: the icon goes to CenterStart and the
        // label to Center, so both can overlap in the same 44dp-high area.
        Box(
            modifier = Modifier.height(44.dp).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {

            buttonStyle.icon?. let {
                // Padding comes before size, so the icon slot is 12 + 24 + 12 = 48dp wide. The
                // brandNormal background fills only the inner 24dp square behind the image.
                Image(
                    painter = painterResource(it),
                    contentDescription = "icon",
                    modifier = Modifier.align(Alignment.CenterStart)
                        .padding(horizontal = 12.dp)
                        .size(24.dp)
                        .background(color = KimiComposeTheme.colors.brandNormal)
                )
            }
            // Reading loadingStatus.value here makes the button content recompose whenever the
            // status State changes. Each recomposition passes the current status to
            // rememberLoadingContainerState with a 24dp white indicator.
            LoadingContainerBox(
                state = rememberLoadingContainerState(
                    loadingStatus = loadingStatus.value,
                    size = 24.dp,
                    color = Color.White
                ),
                content = {
                    KimiText(
                        text = buttonStyle.text,
                        modifier = Modifier.align(Alignment.Center),
                        style = TextStyle(
                            fontSize = buttonStyle.textSize,
                            fontWeight = buttonStyle.fontWeight
                        )
                    )
                }
            )
        }
    }
}

@Composable
fun SimpleKimiButtonV2(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(8.dp),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = KimiComposeTheme.colors.colorsKMBlue,
        contentColor = KimiComposeTheme.colors.alwaysWhite,
        disabledContainerColor = KimiComposeTheme.colors.othersKMBlueDisabled,
        disabledContentColor = KimiComposeTheme.colors.othersWhiteOnDarkDisabled,
    )
) {
    // Padding is applied last, so it sits inside the colored, clipped area. For example, the 60dp
    // minimum width includes the 8dp on each side, which leaves at least 44dp for text. The
    // background switches between containerColor and disabledContainerColor, because this Box does
    // not read ButtonColors the way Material Button would.
    Box(
        modifier = modifier
            .widthIn(min = 60.dp)
            .clip(shape)
            .background(if (enabled) colors.containerColor else colors.disabledContainerColor)
            .kimiClick(enabled = enabled, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text color follows the same enabled switch as the background. maxLines = 1 keeps the
        // 4dp vertical padding meaningful for a single-row chip.
        KimiText(
            text = text,
            color = if (enabled) colors.contentColor else colors.disabledContentColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB2Emphasized
        )
    }
}

@Composable
fun KimiOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.outlinedShape,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(
        containerColor = KimiComposeTheme.colors.colorsKMBlue,
        disabledContainerColor = KimiComposeTheme.colors.othersKMBlueDisabled,
    ),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = BorderStroke(
        width = 1.dp,
        color = if (enabled) KimiComposeTheme.colors.separatorsS1 else KimiComposeTheme.colors.separatorsS1
    ),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // The arguments are passed by position, so their order must stay matched to the OutlinedButton
    // parameter list. Adding or reordering a parameter here without naming it would shift every
    // later argument.
    OutlinedButton(
        onClick, modifier, enabled, shape, colors, elevation,
        border, contentPadding, interactionSource, content
    )
}

@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    style: KimiButtonStyleV2,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = KimiComposeTheme.colors.colorsKMBlue,
        contentColor = KimiComposeTheme.colors.alwaysWhite,
        disabledContainerColor = KimiComposeTheme.colors.othersKMBlueDisabled,
        disabledContentColor = KimiComposeTheme.colors.othersWhiteOnDarkDisabled,
    ),
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // Height and shape come from KimiButtonStyleV2, and the container is clipped before the
    // background so the fill follows the shape. clickMask receives enabled, while the visible
    // disabled look comes only from the color switch.
    Box(
        modifier = modifier
            .clip(style.shape)
            .height(style.height)
            .background(if (enabled) colors.containerColor else colors.disabledContainerColor)
            .clickMask(enabled,onClick = onClick)
            .padding(horizontal = style.paddingHorizontal),
        contentAlignment = Alignment.Center
    ) {
        // The label uses the style's textStyle, and only its color depends on enabled, which
        // mirrors the background choice above.
        KimiText(
            text = text,
            color = if (enabled) colors.contentColor else colors.disabledContentColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = style.textStyle
        )
    }

}

@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    style: KimiButtonStyleV2,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = KimiComposeTheme.colors.fillsF1,
        contentColor = KimiComposeTheme.colors.labelsPrimary
    ),
    disableAlpha: Float = 0.4f, // 禁用按钮 透明度
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The background never changes with enabled. Instead, clickMask gets disableAlpha (0.4 by
    // default) to dim the disabled button. The disabled fields of colors are never read here.
    Box(
        modifier = modifier
            .clip(style.shape)
            .height(style.height)
            .background(colors.containerColor)
            .clickMask(enabled,disableAlpha=disableAlpha,onClick = onClick)
            .padding(horizontal = style.paddingHorizontal),
        contentAlignment = Alignment.Center
    ) {
        // contentColor is used in both states, so any dimming of the label comes from clickMask's
        // disableAlpha.
        KimiText(
            text = text,
            color = colors.contentColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = style.textStyle
        )
    }

}

@Composable
fun SecondaryButtonIcon(
    modifier: Modifier = Modifier,
    text: String? = "",
    style: KimiButtonStyleV2,
    config: IconConfig,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = KimiComposeTheme.colors.fillsF1,
        contentColor = KimiComposeTheme.colors.labelsPrimary
    ),
    disableAlpha: Float = 0.4f, // 禁用按钮 透明度
    enabled: Boolean = true,
    icon: @Composable (() -> Unit)?,
    onClick: () -> Unit,
) {
    // clickMask is applied before height and padding, unlike PrimaryButton, so the click modifier
    // wraps the sized and padded content. Arrangement.Start packs the icon and text at the leading
    // edge instead of centering them.
    Row(
        modifier = modifier
            .clip(style.shape)
            .background(colors.containerColor)
            .clickMask(enabled,disableAlpha=disableAlpha,onClick = onClick)
            .height(style.height)
            .padding(horizontal = style.paddingHorizontal),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // While shown, the icon slot is sized from IconConfig as width plus end gap by height. For
        // example, iconWidth 16dp, iconPaddingEnd 4dp and iconHeight 16dp give a 20×16dp slot.
        AnimatedVisibility(
            visible = icon != null,
            modifier = Modifier.size(config.iconWidth + config.iconPaddingEnd, config.iconHeight)
        ){
            Row(
                verticalAlignment = Alignment.Top
            ) {
                // The lambda is nullable, so it must be checked again even though visible already
                // depends on it. While the exit animation runs, icon is already null, so the slot
                // animates out with nothing inside.
                if (icon != null) {
                    icon()
                    // The Spacer supplies the gap between icon and label. Its width is the
                    // iconPaddingEnd that the slot size already reserves.
                    Spacer(modifier = Modifier.width(config.iconPaddingEnd))
                }
            }
        }
        // A null text becomes an empty string, which leaves an icon-only button. textAlign Center
        // only centers within the text's own bounds, because the Row packs from the start.
        KimiText(
            text = text ?: "",
            color = colors.contentColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = style.textStyle
        )
    }

}

// 小蓝按钮
@Composable
fun PrimaryButtonIcon(
    modifier: Modifier = Modifier,
    text: String? = "",
    style: KimiButtonStyleV2,
    config: IconConfig,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = KimiComposeTheme.colors.colorsKMBlue,
        contentColor = KimiComposeTheme.colors.alwaysWhite,
        disabledContainerColor = KimiComposeTheme.colors.othersKMBlueDisabled,
        disabledContentColor = KimiComposeTheme.colors.othersWhiteOnDarkDisabled,
    ),
    enabled: Boolean = true,
    icon: @Composable (() -> Unit)?,
    onClick: () -> Unit,
) {
    // The layout matches SecondaryButtonIcon, but the disabled state switches to the disabled
    // colors of ButtonColors and is not dimmed with an alpha.
    Row(
        modifier = modifier
            .clip(style.shape)
            .background(if (enabled) colors.containerColor else colors.disabledContainerColor)
            .clickMask(enabled,onClick = onClick)
            .height(style.height)
            .padding(horizontal = style.paddingHorizontal),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon slot is sized the same way as in SecondaryButtonIcon: iconWidth plus
        // iconPaddingEnd wide and iconHeight tall.
        AnimatedVisibility(
            visible = icon != null,
            modifier = Modifier.size(config.iconWidth + config.iconPaddingEnd, config.iconHeight)
        ){
            Row(
                verticalAlignment = Alignment.Top
            ) {
                // As above, this null check is what empties the slot once icon turns null, while
                // the visibility animation finishes.
                if (icon != null) {
                    icon()
                    Spacer(modifier = Modifier.width(config.iconPaddingEnd))
                }
            }
        }
        // A null text becomes empty, and the color follows enabled, matching the background
        // choice.
        KimiText(
            text = text ?: "",
            color = if (enabled) colors.contentColor else colors.disabledContentColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = style.textStyle
        )
    }

}
