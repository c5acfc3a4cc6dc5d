/*
 * Stateless checkbox composables that draw a checked or unchecked drawable filling their box and
 * report toggles through a callback. The caller owns the checked state: a tap only calls
 * onCheckedChange, and the image changes once the caller recomposes with the new isChecked. Both
 * variants share the same click path and differ only in how the checked drawable is painted.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.drawBackground
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check_f
import kimi.shared.generated.resources.checkboxempty
import kimi.shared.generated.resources.description_checked
import kimi.shared.generated.resources.description_unchecked
import kimi.shared.generated.resources.icon_checked
import kimi.shared.generated.resources.icon_unchecked
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun KimiCheckbox(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isChecked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
    checkedIcon: DrawableResource = Res.drawable.check_f,
    uncheckedIcon: DrawableResource = Res.drawable.checkboxempty,
    tint: Color = KimiComposeTheme.colors.fillsF4,
) {
    // When enabled, a ripple-free click sends the inverse of the current value, so isChecked =
    // true delivers false. When disabled, the caller's modifier is passed through unchanged and
    // taps do nothing.
    val clickModifier = if (enabled) {
        modifier.noRippleClickable {
            onCheckedChange(!isChecked)
        }
    } else modifier
    // The children use fillMaxSize, so the checkbox size comes entirely from the caller's
    // modifier.
    Box(contentAlignment = Alignment.TopStart, modifier = clickModifier) {
        if (isChecked) {
            // The tint parameter never reaches the checked state: this icon always uses the
            // theme's colorsKMBlue over a background painted with alwaysWhite.
            Icon(
                painter = painterResource(checkedIcon),
                contentDescription = stringResource(Res.string.description_checked),
                modifier = Modifier
                    .fillMaxSize()
                    .drawBackground(color = KimiComposeTheme.colors.alwaysWhite),
                tint = KimiComposeTheme.colors.colorsKMBlue
            )
        } else {
            Icon(
                painter = painterResource(uncheckedIcon),
                contentDescription = stringResource(Res.string.description_unchecked),
                modifier = Modifier
                    .fillMaxSize(),
                tint = tint
            )
        }
    }
}



/**
 * Same click handling as KimiCheckbox, but the checked drawable is drawn as an Image, so its own
 * colors are kept and no tint is applied.
 */
@Composable
fun KimiCheckboxV0(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isChecked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
    checkedIcon: DrawableResource = Res.drawable.icon_checked,
    uncheckedIcon: DrawableResource = Res.drawable.icon_unchecked,
    tint: Color = KimiComposeTheme.colors.iconPrimary,
) {
    val clickModifier = if (enabled) {
        modifier.noRippleClickable {
            onCheckedChange(!isChecked)
        }
    } else modifier
    Box(contentAlignment = Alignment.TopStart, modifier = clickModifier) {
        if (isChecked) {
            // FillBounds stretches the drawable to the box on each axis, so a non-square box
            // distorts it.
            Image(
                painter = painterResource(checkedIcon),
                contentDescription = stringResource(Res.string.description_checked),
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        } else {
            // Only the unchecked state uses the tint parameter, which defaults to iconPrimary.
            Icon(
                painter = painterResource(uncheckedIcon),
                contentDescription = stringResource(Res.string.description_unchecked),
                modifier = Modifier.fillMaxSize(),
                tint = tint
            )
        }
    }
}
