/*
 * Builds three clickable Compose controls coloured from KimiComposeTheme. KimiButton wraps a
 * Material3 Button. A KimiButtonStyle supplies its enabled flag, shape, optional icon, label and
 * font. Its label goes through LoadingContainerBox, which is driven by the current value of a
 * State<LoadingStatus>. Because that value is read during composition, a status change recomposes
 * the button. ClickableRoundButton draws a shadowed circle whose colour and clickability follow
 * one flag, and runs caller content inside it. KimiTextButton makes centred text clickable with no
 * press indication.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun KimiButton(
    modifier: Modifier = Modifier,
    state: State<LoadingStatus> = KimiMutableState(LoadingStatus.NONE),
    style: KimiButtonStyle = KimiButtonStyle(),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = KimiComposeTheme.colors.colorsKMBlue,
        contentColor = KimiComposeTheme.colors.alwaysWhite,
        disabledContainerColor = KimiComposeTheme.colors.othersKMBlueDisabled,
        disabledContentColor = KimiComposeTheme.colors.othersWhiteOnDarkDisabled,
    ),
    onClick: () -> Unit = {}
) {
    // The width cap of WidgetWidthSize.BIG is chained after the caller's modifier.
    val buttonModifier = modifier.widthIn(
        max = WidgetWidthSize.BIG
    )
    // Zero content padding lets the inner 48dp box span the whole button, so the icon offset is
    // measured from the button edge.
    Button(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = style.buttonEnable,
        shape = style.shape,
        colors = colors,
        contentPadding = PaddingValues(0.dp),
        interactionSource = remember {
            // Remembered so the same interaction source survives recomposition.
            MutableInteractionSource()
        },
    ) {
        // Full width is needed so that CenterStart puts the icon at the left edge while the label
        // stays centred.
        Box(
            modifier = Modifier.height(
                48.dp
            ).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The icon is drawn only when style.icon is non-null; the value is passed to
            // painterResource as a resource.
            style.icon?.let {
                // Padding comes before size, so the slot is 48dp wide (12 + 24 + 12) and the
                // brandNormal background fills only the 24dp square.
                Image(
                    painter = painterResource(it), modifier = Modifier
                        .align(Alignment.CenterStart).padding(
                            horizontal = 12.dp
                        ).size(24.dp).background(KimiComposeTheme.colors.brandNormal),
                    contentDescription = "icon",
                )
            }
            // Text is swapped for a white loading indicator while the status is loading
            LoadingContainerBox(
                state = rememberLoadingContainerState(
                    state.value,
                    24.dp,
                    Color.White,
                )
            ) {
                // The label is centred and takes its size and weight from the style.
                KimiText(
                    text = style.text,
                    modifier = Modifier.align(Alignment.Center),
                    style = TextStyle(
                        fontSize = style.textSize,
                        fontWeight = style.fontWeight
                    )
                )
            }
        }
    }
}

@Preview
@Composable
fun ClickableRoundButton(
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
    clickEnable: Boolean = true,
    contentDescription: String = "",
    onClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit = {}
) {
    // Shadow, clip and background share a circle: with the 44dp default, RoundedCornerShape(22dp)
    // is round. Clipping before clickable keeps the press ripple inside the circle. When
    // clickEnable is false, the fill switches to iconSelect and clicks are ignored.
    Box(
        modifier = modifier
            .shadow(
                elevation = 6.dp,
                shape = CircleShape,
                spotColor = KimiComposeTheme.colors.shadow.copy(alpha = 1f)
            )
            .size(size)
            .clip(RoundedCornerShape(size / 2))
            .background(if (clickEnable) KimiComposeTheme.colors.surface03 else KimiComposeTheme.colors.iconSelect)
            .clickable(enabled = clickEnable, onClick = onClick)
    ) {
        // The content runs in BoxScope, so it can use align.
        this.content()
    }
}

@Composable
fun KimiTextButton(
    modifier: Modifier,
    text: String,
    textStyle: TextStyle,
    onClick: () -> Unit
) {
    // This box is always enabled, and its null indication means a press shows no visual feedback.
    Box(
        modifier = modifier.clickable(
            interactionSource = remember {
                MutableInteractionSource()
            },
            indication = null,
            enabled = true,
            onClick = onClick
        ), contentAlignment = Alignment.Center
    ) {
        // The text is drawn with the caller's style and no added defaults.
        KimiText(
            text,
            style = textStyle
        )
    }
}
