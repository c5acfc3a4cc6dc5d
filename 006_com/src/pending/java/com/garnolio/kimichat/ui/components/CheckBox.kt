/*
 * Draws a two-state checkbox from drawable resources and toggles it on a click without ripple.
 * KimiCheckbox holds no state of its own: the caller owns isChecked and must write back the value
 * passed to onCheckedChange, as CustomCheckboxExample does with a remembered boolean.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.description_checked
import kimi.composeapp.generated.resources.description_unchecked
import kimi.composeapp.generated.resources.icon_checked
import kimi.composeapp.generated.resources.icon_unchecked

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The checked icon is an untinted Image stretched with FillBounds, while the unchecked one is an
 * Icon colored by tint. Both fill the Box, so the caller's modifier has to set the size.
 */
@Composable
fun KimiCheckbox(
    modifier: Modifier, enabled: Boolean = true,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit = {},
    checkedIcon: DrawableResource = Res.drawable.icon_checked,
    uncheckedIcon: DrawableResource = Res.drawable.icon_unchecked,
    tint: Color = KimiComposeTheme.colors.iconPrimary,
) {
    Box(
        modifier = if (enabled) {
            modifier.noRippleClickable {
                // Only reports the negated value, e.g. false becomes true. The icon changes only
                // when the caller recomposes with the new isChecked.
                onCheckedChange(isChecked.not())
            }
        } else {
            modifier
        },
        contentAlignment = Alignment.TopStart
    ) {
        // 显示图标
        if (isChecked) Image(
            contentScale = ContentScale.FillBounds,
            painter = painterResource(checkedIcon),
            contentDescription = stringResource(Res.string.description_checked),
            modifier = Modifier.fillMaxSize()
        )
        else Icon(
            painter = painterResource(uncheckedIcon),
            contentDescription = stringResource(Res.string.description_unchecked),
            modifier = Modifier.fillMaxSize(),
            tint = tint
        )
    }
}


// 自定义复选框示例
@Composable
fun CustomCheckboxExample() {
    // The value survives recomposition and starts unchecked.
    var state by remember { mutableStateOf(false) }

    // The 24.dp size bounds both icons, since each one uses fillMaxSize.
    KimiCheckbox(
        modifier = Modifier.size(24.dp),
        isChecked = state,
        onCheckedChange = { state = it }
    )
}


@Preview
@Composable
fun PreviewCustomCheckbox() {
    CustomCheckboxExample()
}
