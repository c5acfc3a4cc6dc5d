/*
 * Two stateless checkbox composables that pick one of two drawables from isChecked and, when
 * clickable, pass the flipped value to onCheckedChange without changing anything themselves. The
 * caller owns the checked state and must feed the new value back as isChecked, or the picture
 * stays the same. Both share the same click wiring and differ only in how the checked drawable is
 * painted.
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

/**
 * Checked state paints the drawable as an Icon tinted colorsKMBlue with an alwaysWhite background;
 * unchecked state uses uncheckTint.
 */
@Composable
fun KimiCheckbox(
    modifier: Modifier,
    clickable: Boolean = true,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit = {},
    checkedResId: DrawableResource = Res.drawable.check_f,
    uncheckedResId: DrawableResource = Res.drawable.checkboxempty,
    uncheckTint: Color = KimiComposeTheme.colors.fillsF4
) {
    Box(
        modifier = if (clickable) {
            // The lambda captures isChecked from the current composition, so a tap while false
            // sends true; repeated taps before the caller recomposes keep sending the same value.
            modifier.noRippleClickable {
                onCheckedChange(!isChecked)
            }
        } else {
            // When clickable is false the caller's modifier is used unchanged, so this composable
            // handles no taps.
            modifier
        },
        contentAlignment = Alignment.TopStart
    ) {
        if (isChecked) {
            // fillMaxSize makes the icon take the box's size, so the caller's modifier must set
            // that size.
            Icon(
                modifier = Modifier.fillMaxSize()
                    .drawBackground(KimiComposeTheme.colors.alwaysWhite),
                painter = painterResource(checkedResId),
                contentDescription = stringResource(Res.string.description_checked),
                tint = KimiComposeTheme.colors.colorsKMBlue,
            )
        } else {
            Icon(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(uncheckedResId),
                contentDescription = stringResource(Res.string.description_unchecked),
                tint = uncheckTint
            )
        }
    }
}

/**
 * Unlike KimiCheckbox, the checked drawable is drawn untinted, and tintColor affects only the
 * unchecked icon.
 */
@Composable
fun KimiCheckboxV0(
    modifier: Modifier,
    clickable: Boolean = true,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit = {},
    checkedResId: DrawableResource = Res.drawable.icon_checked,
    uncheckedResId: DrawableResource = Res.drawable.icon_unchecked,
    tintColor: Color = KimiComposeTheme.colors.iconPrimary
) {
    Box(
        modifier = if (clickable) {
            modifier.noRippleClickable {
                onCheckedChange(!isChecked)
            }
        } else {
            modifier
        },
        contentAlignment = Alignment.TopStart
    ) {
        if (isChecked) {
            // An Image keeps the drawable's own colours, and ContentScale.FillBounds stretches
            // width and height separately to fill the box, even if that distorts the aspect ratio.
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(checkedResId),
                contentDescription = stringResource(Res.string.description_checked),
                contentScale = ContentScale.FillBounds,
            )
        } else {
            Icon(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(uncheckedResId),
                contentDescription = stringResource(Res.string.description_unchecked),
                tint = tintColor
            )
        }
    }
}
