/*
 * Two stateless checkbox composables that draw a checked or unchecked drawable filling a Box and
 * report taps through a callback. The caller owns the checked state: a tap calls onCheckedChange
 * with the negated current value, and the picture changes only once the caller passes the new
 * isChecked back. When clickable is false, the caller's modifier is used unchanged, so the box
 * only displays the state. KimiCheckbox tints both states as icons, while KimiCheckboxV0 draws the
 * checked drawable as an untinted stretched image.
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
 * @param isChecked 是否勾选
 * @param onCheckedChange 勾选状态变化回调，只有当clickable等于true时才有效
 * @param clickable 是否可点击，如果不可点击，就直接放置图片
 * @param checkedResId 选中状态的图片资源
 * @param uncheckedResId 未选中状态的图片资源
 * @param uncheckTint 未选中状态下的着色颜色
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
  // With clickable false, no click handler is attached, so onCheckedChange is never called;
  // otherwise a tap while unchecked passes true.
  val finalModifier = if (!clickable) {
    modifier
  } else {
    modifier.noRippleClickable { onCheckedChange(!isChecked) }
  }
  Box(
    modifier = finalModifier,
    contentAlignment = Alignment.TopStart,
  ) {
    // The checked state paints a white background under the blue-tinted drawable, and fillMaxSize
    // fills whatever size the caller's modifier gives the Box.
    if (isChecked) {
      Icon(
        painter = painterResource(checkedResId),
        contentDescription = stringResource(Res.string.description_checked),
        modifier = Modifier.fillMaxSize().drawBackground(KimiComposeTheme.colors.alwaysWhite),
        tint = KimiComposeTheme.colors.colorsKMBlue,
      )
    } else {
      // The unchecked state has no background, so anything behind the Box shows through
      // transparent parts of the drawable.
      Icon(
        painter = painterResource(uncheckedResId),
        contentDescription = stringResource(Res.string.description_unchecked),
        modifier = Modifier.fillMaxSize(),
        tint = uncheckTint,
      )
    }
  }
}

/**
 * This has the same toggle behavior as KimiCheckbox, with different default drawables; tintColor
 * applies only to the unchecked state.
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
  val finalModifier = if (!clickable) {
    modifier
  } else {
    modifier.noRippleClickable { onCheckedChange(!isChecked) }
  }
  Box(
    modifier = finalModifier,
    contentAlignment = Alignment.TopStart,
  ) {
    if (isChecked) {
      // Image takes no tint, so the checked drawable keeps its own colors, and FillBounds
      // stretches it to the Box even when aspect ratios differ.
      Image(
        painter = painterResource(checkedResId),
        contentDescription = stringResource(Res.string.description_checked),
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds
      )
    } else {
      Icon(
        painter = painterResource(uncheckedResId),
        contentDescription = stringResource(Res.string.description_unchecked),
        modifier = Modifier.fillMaxSize(),
        tint = tintColor,
      )
    }
  }
}
