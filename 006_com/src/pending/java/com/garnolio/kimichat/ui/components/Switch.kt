/*
 * Wraps the Material 3 Switch with app colours, a loading state, an optional thumb icon and one
 * size value. Thumb content is tinted from the checked state and passed through next(0.2) when
 * disabled, the same factor used for every disabled colour given to SwitchDefaults. Both loading
 * and disabled make the switch non-interactive. The whole control is scaled by size over 32, so a
 * larger or smaller size resizes it proportionally.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.theme.lightHolderSurface
import com.garnolio.kimichat.theme.next
import com.garnolio.kimichat.theme.success
import com.garnolio.kimichat.theme.surface04
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

@Composable
fun Switch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
    disabled: Boolean = false,
    loading: Boolean = false,
    checkedColor: Color = success,
    uncheckedColor: Color = if (KimiThemeManager.isDarkTheme()) surface04 else lightHolderSurface,
    icon: DrawableResource? = null,
    size: Dp = 24.dp,
) {
    // Keyed on every value it reads, so the tint follows changes to checked, disabled or either
    // colour; loading does not affect it.
    val thumbColor = remember(checked, disabled, checkedColor, uncheckedColor) {
        val preColor = if (checked) checkedColor else uncheckedColor
        if (disabled) {
            preColor.next(0.2)
        } else {
            preColor
        }
    }

    // 默认的情况下
    // height: 32
    val scale = remember(size) {
        // Example: the default 24 dp gives 24 / 32 = 0.75, so the switch is drawn at three
        // quarters of its normal size.
        size.value / 32
    }
    val thumbSize = size
    // Enabled only when neither disabled nor loading is set, so a loading switch ignores taps even
    // though it is not marked disabled.
    Switch(checked, onCheckedChange, thumbContent = {
        if (loading && icon == null) {
            CircularProgressIndicator(
                modifier = Modifier.padding(5.dp),
                strokeCap = StrokeCap.Round, strokeWidth = 1.5.dp, color = thumbColor
            )
        }
        if (icon != null) {
            // Drawn whatever the loading flag is, so while loading a switch with an icon shows the
            // icon rather than progress.
            Icon(
                painterResource(icon),
                contentDescription = null,
                modifier = Modifier.padding(5.dp),
                tint = thumbColor
            )
        }
    }, enabled = !disabled && !loading, modifier = modifier.scale(scale).height(thumbSize),
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = checkedColor,
            checkedBorderColor = checkedColor,
            checkedIconColor = checkedColor,
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = uncheckedColor,
            uncheckedBorderColor = uncheckedColor,
            uncheckedIconColor = uncheckedColor,
            disabledCheckedThumbColor = Color.White.next(0.2),
            disabledCheckedTrackColor = checkedColor.next(0.2),
            disabledCheckedBorderColor = checkedColor.next(0.2),
            disabledCheckedIconColor = checkedColor.next(0.2),
            disabledUncheckedThumbColor = Color.White.next(0.2),
            disabledUncheckedTrackColor = uncheckedColor.next(0.2),
            disabledUncheckedBorderColor = uncheckedColor.next(0.2),
            disabledUncheckedIconColor = uncheckedColor.next(0.2),
        )
    )
}
