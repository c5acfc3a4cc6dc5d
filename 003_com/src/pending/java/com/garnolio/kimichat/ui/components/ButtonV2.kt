/*
 * Theme-coloured Compose buttons, with layout and click handling built from modifiers.
 * KimiButtonV2 wraps a Material Button and draws a loading container fed by a
 * State<LoadingStatus>, and KimiOutlinedButton hands its arguments to Material OutlinedButton. The
 * other composables have no Material button underneath: each clips a Box or Row, paints a
 * background and attaches kimiClick or clickMask. Height, shape, padding and text style come from
 * KimiButtonStyleV2, icon sizing from IconConfig. Container and text colours are taken from
 * ButtonColors, usually switched by the enabled flag.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.kimiClick
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Reading loadingStatus.value inside the content makes the button recompose whenever the status
 * changes. Enabled state and shape come from buttonStyle rather than from separate parameters.
 */
@Composable
@Preview
fun KimiButtonV2(
    modifier: Modifier = Modifier,
    loadingStatus: State<LoadingStatus> = KimiMutableState(LoadingStatus.NONE),
    buttonStyle: KimiButtonStyle = KimiButtonStyle(fontSize = 17.sp, fontWeight = FontWeight.W500),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = KimiComposeTheme.colors.buttonPrimaryNormal, // 按钮容器的背景颜色
        contentColor = KimiComposeTheme.colors.textOther,// 按钮文本的内容颜色
        disabledContainerColor = KimiComposeTheme.colors.buttonPrimaryDisable,// 禁用按钮时容器的背景颜色
        disabledContentColor = KimiComposeTheme.colors.textCaption// 禁用按钮时内容（如文本或图标）的颜色
    ),
    onClick: () -> Unit = {},
) {
    // Zero content padding lets the inner 44dp Box fill the button edge to edge. The width is
    // capped at WidgetWidthSize.BIG, and the remembered interaction source keeps its press state
    // across recompositions.
    Button(
        onClick = onClick,
        modifier = modifier
            .padding()
            .widthIn(max = WidgetWidthSize.BIG),
        enabled = buttonStyle.buttonEnable,
        shape = buttonStyle.shape,
        colors = colors,
        contentPadding = PaddingValues(0.dp),
        interactionSource = remember { MutableInteractionSource() }
    ) {
        // The Box fixes the content height at 44dp and centres its children. Because the icon and
        // the loading container are siblings here, they overlap rather than sit side by side.
        Box(
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {

            // The icon is pinned to the start edge with 12dp horizontal padding. The centred label
            // therefore keeps its position whether or not an icon is set.
            if (buttonStyle.icon != null) {
                Image(
                    painter = painterResource(buttonStyle.icon!!),
                    contentDescription = "icon",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(horizontal = 12.dp)
                        .size(24.dp)
                        .background(KimiComposeTheme.colors.brandNormal)
                )

            }
            // The indicator is 24dp and white, whatever the button colours are. The current status
            // is passed on each recomposition.
            val loadState =
                rememberLoadingContainerState(loadingStatus.value, 24.dp, Color.White)
            // The label drawn by kimiButtonV2Content is wrapped by LoadingContainerBox. That
            // container decides how the label and indicator appear for each status.
            LoadingContainerBox(
                state = loadState,
                content = {
                    kimiButtonV2Content(buttonStyle)
                })
        }
    }
}

/**
 * 简易的button
 */
@Composable
fun SimpleKimiButtonV2(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(8.dp),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        KimiComposeTheme.colors.colorsKMBlue,
        KimiComposeTheme.colors.alwaysWhite,
        KimiComposeTheme.colors.othersKMBlueDisabled,
        KimiComposeTheme.colors.othersWhiteOnDarkDisabled
    ),
) {
    // clip comes before background and the click modifier, so both the fill and the click area
    // follow the rounded shape. padding comes last, so it only insets the label and does not
    // shrink the clickable region. The minimum width of 60dp keeps short labels tappable.
    return Box(
        modifier = modifier
            .widthIn(min = 60.dp)
            .clip(shape)
            .background(
                if (enabled)
                    colors.containerColor
                else colors.disabledContainerColor
            )
            .kimiClick(enabled) {
                // kimiClick receives the enabled flag, so the same boolean controls both the
                // colours and whether taps are delivered.
                onClick()
            }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // The label is forced to a single centred line, and its colour switches with enabled in
        // step with the background.
        KimiText(
            text = text, style = KdcTextStyles.uiB2Emphasized,
            textAlign = TextAlign.Center,
            maxLines = 1,
            color = if (enabled) colors.contentColor
            else colors.disabledContentColor
        )
    }
}

/**
 * 边框button
 */
@Composable
fun KimiOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.outlinedShape,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(
        containerColor = KimiComposeTheme.colors.colorsKMBlue,
        disabledContainerColor = KimiComposeTheme.colors.othersKMBlueDisabled
    ),
    elevation: ButtonElevation? = null,
    stroke: BorderStroke? =
        BorderStroke(
            1.dp,
            if (enabled) KimiComposeTheme.colors.separatorsS1
            else KimiComposeTheme.colors.separatorsS1
        ),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit
) {
    // The composable passes every argument through to Material OutlinedButton. A null stroke
    // therefore means no border is drawn, and elevation defaults to null here rather than to
    // Material's own default.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = stroke,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = content
    )
}

@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    style: KimiButtonStyleV2,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        KimiComposeTheme.colors.colorsKMBlue,
        KimiComposeTheme.colors.alwaysWhite,
        KimiComposeTheme.colors.othersKMBlueDisabled,
        KimiComposeTheme.colors.othersWhiteOnDarkDisabled
    ),
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The modifier order is clip, height, background, click, then padding. The fixed height from
    // style therefore applies to the painted and clickable area, while the horizontal padding only
    // spaces the text.
    Box(
        modifier = modifier
            .clip(style.shape)
            .height(style.height)
            .background(
                if (enabled)
                    colors.containerColor
                else colors.disabledContainerColor
            )
            .clickMask(enabled) {
                // clickMask gets enabled, so taps are suppressed when disabled while the disabled
                // colours show.
                onClick()
            }
            .padding(horizontal = style.paddingHorizontal),
        contentAlignment = Alignment.Center
    ) {
        KimiText(
            text = text, style = style.textStyle,
            textAlign = TextAlign.Center,
            maxLines = 1,
            color = if (enabled) colors.contentColor
            else colors.disabledContentColor
        )
    }
}

/**
 * Only two colours are given to buttonColors. This composable reads only containerColor and
 * contentColor, so its look does not change with enabled; enabled only reaches clickMask, together
 * with pressedAlpha (0.4 by default).
 */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    style: KimiButtonStyleV2,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        KimiComposeTheme.colors.fillsF1,
        KimiComposeTheme.colors.labelsPrimary,
    ),
    pressedAlpha: Float = 0.4f,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    Box(
        modifier = modifier
            .clip(style.shape)
            .height(style.height)
            .background(colors.containerColor)
            .clickMask(enabled, pressedAlpha) {
                onClick()
            }
            .padding(horizontal = style.paddingHorizontal),
        contentAlignment = Alignment.Center
    ) {
        KimiText(
            text = text, style = style.textStyle,
            textAlign = TextAlign.Center,
            maxLines = 1,
            color = colors.contentColor
        )
    }
}

/**
 * Here height is applied after the click modifier, unlike PrimaryButton. The clip and background
 * still wrap the whole Row, so the painted area matches the clickable one.
 */
@Composable
fun SecondaryButtonIcon(
    modifier: Modifier = Modifier,
    text: String? = "",
    style: KimiButtonStyleV2,
    iconConfig: IconConfig,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        KimiComposeTheme.colors.fillsF1,
        KimiComposeTheme.colors.labelsPrimary,
    ),
    pressedAlpha: Float = 0.4f,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)?,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .clip(style.shape)
            .background(colors.containerColor)
            .clickMask(enabled, pressedAlpha) {
                onClick()
            }
            .height(style.height)
            .padding(horizontal = style.paddingHorizontal),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon slot is a fixed size: iconWidth plus iconPaddingEnd wide and iconHeight tall.
        // For example, a 16dp icon with 4dp end padding reserves 20dp by 16dp. Showing or hiding
        // the slot is animated by AnimatedVisibility.
        AnimatedVisibility(
            visible = icon != null,
            modifier = Modifier.size(
                iconConfig.iconWidth + iconConfig.iconPaddingEnd,
                iconConfig.iconHeight,

            )
        ) {
            // The Spacer inside provides the gap after the icon, and that gap is already counted
            // in the slot width above.
            Row(verticalAlignment = Alignment.Top) {
                icon?.let {
                    it()
                    Spacer(Modifier.width(iconConfig.iconPaddingEnd))
                }
            }
        }

        // text may be null; it defaults to an empty string and is forwarded to KimiText unchanged.
        KimiText(
            text = text, style = style.textStyle,
            textAlign = TextAlign.Center,
            maxLines = 1,
            color = colors.contentColor,
        )
    }

}

/**
 * The layout matches SecondaryButtonIcon, with two differences. Background and text colours switch
 * to the disabled pair when enabled is false, and clickMask uses its default pressed alpha.
 */
@Composable
fun PrimaryButtonIcon(
    modifier: Modifier = Modifier,
    text: String? = "",
    style: KimiButtonStyleV2,
    iconConfig: IconConfig,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        KimiComposeTheme.colors.colorsKMBlue,
        KimiComposeTheme.colors.alwaysWhite,
        KimiComposeTheme.colors.othersKMBlueDisabled,
        KimiComposeTheme.colors.othersWhiteOnDarkDisabled
    ),
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)?,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .clip(style.shape)
            .background(
                if (enabled)
                    colors.containerColor
                else colors.disabledContainerColor
            )
            .clickMask(enabled) {
                onClick()
            }
            .height(style.height)
            .padding(horizontal = style.paddingHorizontal),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The slot size is computed the same way: iconWidth plus iconPaddingEnd wide and
        // iconHeight tall. It is fixed for the lifetime of the visibility animation.
        AnimatedVisibility(
            visible = icon != null,
            modifier = Modifier.size(
                iconConfig.iconWidth + iconConfig.iconPaddingEnd,
                iconConfig.iconHeight,
            )

        ) {
            Row(verticalAlignment = Alignment.Top) {
                icon?.let {
                    it()
                    Spacer(Modifier.width(iconConfig.iconPaddingEnd))
                }
            }
        }

        // The text colour follows enabled, just like the background set on the Row.
        KimiText(
            text = text, style = style.textStyle,
            textAlign = TextAlign.Center,
            maxLines = 1,
            color = if (enabled) colors.contentColor
            else colors.disabledContentColor,

            )
    }
}
